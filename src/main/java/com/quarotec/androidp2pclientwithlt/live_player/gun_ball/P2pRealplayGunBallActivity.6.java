package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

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
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import ipc.android.sdk.com.NetSDK_ScareOff;

import java.io.File;

/**
 * The type P2p realplay gun ball activity.
 * 枪球联动播放
 */
public class P2pRealplayGunBallActivity extends BaseActivity  implements View.OnClickListener {

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    // 返回并关闭
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    //手动关闭ptz
    @BindView(R.id.iv_ptz_close)
    ImageView iv_ptz_close;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    @BindView(R.id.bottom_navigation_bar)
    LinearLayout mBottomNavigationBar;
    //遥控模式
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    @BindView(R.id.id_portrait_ctrl_btn6)
    ImgButton portrait_ctrl_btn6;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    //温馨提示框
    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    @BindView(R.id.iv_close_ptz_full)
    ImageView iv_close_ptz_full;
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    //系统默认的点位
    @BindView(R.id.ll_ptz_defalut)
    LinearLayout ll_ptz_defalut;
    /**
     * Interrupted and cleared when recording stops. A null value means no check is running.
     */
    Thread mRecordTimeCheckThread;       //检测录像时间线程
    boolean isInFullScreen;
    String mMainDeviceUid;
    DeviceManager.Device mMainDevice;
    int mDispChSel;      // 显示通道
    LanSettingCtrl mCtrl;
    /**
     * The first of the two adjacent channels shown together. The second one is this value plus
     * one.
     */
    int mPlayNVRChannelStart; // 播放的起始通道, 两个通道一播放
    int mNVRTotalChannelNum;
    PermissionsUtil permissionsUtil;
    private PlayChannel chn0; // 主画面通道
    private PlayChannel chn1; // 次画面通道
    /**
     * Picks which playback variant is opened for an NVR device, either with the linked sub-device
     * or without it.
     */
    private boolean chn_sync;       // 快速通道同步
    Handler mHandle;
    /**
     * Gates the scare command. While false, the button only shows the offline toast.
     */
    private boolean mScare = false;
    private boolean isIpcVideoPlayConfig = false;
    Runnable mRun1;
    /**
     * While true, the mute button refuses to change the sound state.
     */
    private boolean isTalkState = false; //是否在对讲中

    private String xcxPath;//源数据 路径
    private String xcxUserName;
    private String isThirdPlatfromType = "";//第三方卡片平台类型
    private boolean isThirdCard;//是否是第三方卡片
    private boolean mIsOnline;//设备是否在线
    private String iccid;//iccid
    /**
     * Replaces iccid when the device is online and this value is not empty.
     */
    private String builtInIccid;//内置iccid
    private String username_main;
    private String password_main;//用户名密码
    private String uid;
    /**
     * Portrait PTZ area state. It is reset to false when the area is closed by its icon.
     */
    private boolean openPtz = false;
    private boolean isFullPtz = false;//全屏ptz

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.player_overlay_close_btn:
                player_overlay_layout.setVisibility(View.GONE);
                break;
            case R.id.fullscreen_minimize:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.fullscreen_back:
            case R.id.main_toolbar_iv_left:
                // In full screen, back only returns to portrait. The activity finishes only from
                // portrait.
                if (isInFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
                break;
            case R.id.main_toolbar_iv_right:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //切换全屏幕
                break;
            case R.id.id_portrait_ctrl_btn0: {
                final Dialog mDialogSnap = DialogUtils.createLoadingDialog(P2pRealplayGunBallActivity.this, getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams params = mDialogSnap.getWindow().getAttributes();
                params.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(params);
                String[] permissions = {""};
                // SDK_INT > 33 means API 34 and up get the media permissions. API 33 and below
                // request the legacy storage pair.
                if (Build.VERSION.SDK_INT > 33) {//新版本适配
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                // The granted callback does nothing, so after granting the user has to press the
                // button again to take the snapshot.
                if (!permissionsUtil.hasPermissions(permissions)) {
                    //如果dialog没取消，取消
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        // The refusal dialog cannot be cancelled. Only its two buttons close it,
                        // and confirm calls ExtraFunc.intentSetPermission.
                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View mView = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btnConfirm = (Button) mView.findViewById(R.id.btn_confirm);
                            Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
                            TextView messageTitle = (TextView) mView.findViewById(R.id.tv_remind);
                            TextView messageText = (TextView) mView.findViewById(R.id.tv_content);
                            messageTitle.setText(P2pRealplayGunBallActivity.this.getString(R.string.tip));
                            messageText.setText(P2pRealplayGunBallActivity.this.getString(R.string.apply_permiss_storage));
                            btnConfirm.setText(P2pRealplayGunBallActivity.this.getString(R.string.ok));
                            btnCancel.setText(P2pRealplayGunBallActivity.this.getString(R.string.cancel));
                            final Dialog mDialog = new Dialog(P2pRealplayGunBallActivity.this);
                            mDialog.setContentView(mView);
                            mDialog.show();
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            mDialog.setCancelable(false);
                        }
                    }, mDialogSnap, permissions);
                    //拒绝 返回提示框
                } else {
                    long saveTimes = System.currentTimeMillis();
                    // The picture and its thumbnail share one millisecond timestamp name. The
                    // picture goes under DCIM_VIDEO and the thumbnail under DCIM_VIDEO_THUMB.
                    final String pic_path = ExtraFunc.DCIM_VIDEO + "/" + saveTimes + ".jpg";
                    String thumb_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + saveTimes + ".jpg";
                    if (render_view0 == null || render_view1 == null) return;
                    // Both channels' frames are merged into one image. A null result logs "snap
                    // fail!" and saves nothing.
                    Bitmap bitmap = mergeBitmap_TB(chn0.player.snapShot(), chn1.player.snapShot(), true);
                    if (bitmap != null) {
                        // 先将截取的图像保存到本地
                        ExtraFunc.SaveBitmapToImage(bitmap, pic_path, thumb_path);
                        // 同时更新媒体库
                        Uri uri = Uri.fromFile(new File(pic_path));
                        // The media scanner broadcast makes the new picture visible to gallery
                        // apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        TipDialogs.NotificationMsg.show(P2pRealplayGunBallActivity.this,
                                R.drawable.logo_color, getString(R.string.app_name),
                                getString(R.string.tip_snap_success))
                                .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                    @Override
                                    public void OnClick(int index) {
                                        Intent intent = new Intent(P2pRealplayGunBallActivity.this, ImageViewerActivity.class);
                                        intent.putExtra("ARG_IMG_PATH", pic_path);
                                        ActivityUtils.startActivity(intent);
                                    }
                                });
                    } else {
                        Log.w("P2pRealplayGunBall", "snap fail!");
                    }
                }
                break;
            }
            case R.id.id_portrait_ctrl_btn1: {
                final Dialog mDialogSnap = DialogUtils.createLoadingDialog(P2pRealplayGunBallActivity.this, getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams params = mDialogSnap.getWindow().getAttributes();
                params.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(params);
                String[] permissions = {""};
                if (Build.VERSION.SDK_INT > 33) {//新版本适配
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                if (!permissionsUtil.hasPermissions(permissions)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View mView = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btnConfirm = (Button) mView.findViewById(R.id.btn_confirm);
                            Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
                            TextView messageTitle = (TextView) mView.findViewById(R.id.tv_remind);
                            TextView messageText = (TextView) mView.findViewById(R.id.tv_content);
                            messageTitle.setText(P2pRealplayGunBallActivity.this.getString(R.string.tip));
                            messageText.setText(P2pRealplayGunBallActivity.this.getString(R.string.apply_permiss_storage));
                            btnConfirm.setText(P2pRealplayGunBallActivity.this.getString(R.string.ok));
                            btnCancel.setText(P2pRealplayGunBallActivity.this.getString(R.string.cancel));
                            final Dialog mDialog = new Dialog(P2pRealplayGunBallActivity.this);
                            mDialog.setContentView(mView);
                            mDialog.show();
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            mDialog.setCancelable(false);
                        }
                    }, mDialogSnap, permissions);
                    // When permission is missing, this break skips updateCtrlBtnState. Only the
                    // granted path refreshes the buttons.
                    break;
                } else {
                    // chn0.mRecHandle alone tracks recording for both channels. A press while it
                    // is set stops both players, hides both indicators and ends the time-check
                    // thread.
                    if (chn0.mRecHandle) {    // 录像结束
                        RecordIndicator0.Hide();
                        RecordIndicator1.Hide();
                        chn0.player.stopRecordingContent();
                        chn1.player.stopRecordingContent();
                        chn0.mRecHandle = false;
                        if (mRecordTimeCheckThread != null) {
                            mRecordTimeCheckThread.interrupt();
                            mRecordTimeCheckThread = null;
                        }
                        // Stops shorter than 5000 ms still end the recording but get a "too short"
                        // toast instead of the finished notice. For example, a stop 3200 ms after
                        // chn0.mStartRecTime shows the toast.
                        if (System.currentTimeMillis() - chn0.mStartRecTime < 5000) {
                            com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                        } else {
                            TipDialogs.NotificationMsg.show(P2pRealplayGunBallActivity.this,
                                    R.drawable.logo_color, getString(R.string.app_name),
                                    getString(R.string.tip_record_finished))
                                    .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                        @Override
                                        public void OnClick(int index) {
                                        }
                                    });
                        }
                    } else {
                        // The second name is one millisecond earlier, so the two channels' files
                        // never share a name. For example, head 1700000000500 gives behind
                        // 1700000000499.
                        String saveTimes_head = String.valueOf(System.currentTimeMillis());
                        String saveTimes_behind = String.valueOf(System.currentTimeMillis() - 1);
                        //保存缩略图
                        //主设备
                        final String pic_path_head = ExtraFunc.DCIM_VIDEO_THUMB + "/" + saveTimes_head + ".jpg";
                        final String video_path_head = ExtraFunc.DCIM_VIDEO + "/" + saveTimes_head + ".mp4";
                        //子设备
                        final String pic_path_behind = ExtraFunc.DCIM_VIDEO_THUMB + "/" + saveTimes_behind + ".jpg";
                        final String video_path_behind = ExtraFunc.DCIM_VIDEO + "/" + saveTimes_behind + ".mp4";
                        // Each channel starts in its own try, so a failure or exception on chn0
                        // does not stop chn1 from recording.
                        try {
                            // Only a successful start on chn0 sets mRecHandle. If only chn1
                            // starts, the next press takes this start branch again rather than the
                            // stop branch.
                            if (chn0.player.startRecordingContent(video_path_head) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                                chn0.mRecHandle = true;
                                RecordIndicator0.Show();
                                Bitmap bitmap = chn0.player.snapShot();
                                if (bitmap != null) {
                                    // The null first path saves only the thumbnail. The media scan
                                    // below is sent for the video file, which is only just being
                                    // written.
                                    ExtraFunc.SaveBitmapToImage(bitmap, null, pic_path_head);
                                    Uri uri = Uri.fromFile(new File(video_path_head));
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            } else {
                                Log.w("P2pRealplayGunBall", "Fail startRecordingContent!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Success on chn1 shows its indicator but sets no flag; stopping is
                            // still driven by chn0's state.
                            if (chn1.player.startRecordingContent(video_path_behind) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                                RecordIndicator1.Show();
                                Bitmap bitmap = chn1.player.snapShot();
                                if (bitmap != null) {
                                    ExtraFunc.SaveBitmapToImage(bitmap, null, pic_path_behind);
                                    Uri uri = Uri.fromFile(new File(video_path_behind));
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            } else {
                                Log.w("P2pRealplayGunBall", "Fail startRecordingContent!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 更新控制按钮状态
                updateCtrlBtnState();
                break;
            }
            // Tapping a timeout overlay restarts only its own channel and hides the overlay. chn0
            // uses _StartPlay and chn1 uses _StartPlay1.
            case R.id.id_get_timeout_layout0:
                if (chn0 != null) {
                    _StartPlay(chn0);
                    get_timeout_layout0.setVisibility(View.GONE);
                }
                break;
            case R.id.id_get_timeout_layout1:
                if (chn1 != null) {
                    _StartPlay1(chn1);
                    get_timeout_layout1.setVisibility(View.GONE);
                }
                break;
            case R.id.id_portrait_ctrl_btn2:
                // While talking, muting cannot be changed. This returns before touching the player
                // or the icon.
                if (isTalkState) {
                    com.blankj.utilcode.util.ToastUtils.showShort("对讲中,无法关闭!");
                    return;
                }
                // The icon is set from the player's current mute state and then the state is
                // flipped. Only chn0's audio is switched.
                if (chn0.player.isMute()) {//默认自带声音
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                    chn0.player.mute(false);
                } else {
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);//静音
                    chn0.player.mute(true);
                }
                break;
            case R.id.id_portrait_ctrl_btn3:
                //高清 标清 切换并存储状态
                if (chn0.mPlayStream == 0) {    // hd -> ld mPlayStream
                    chn0.mPlayStream = 1;
                    PreferencesStore.setVideoStream(this, chn0.playUid, false);
                } else {                                // ld -> hd
                    chn0.mPlayStream = 0;
                    PreferencesStore.setVideoStream(this, chn0.playUid, true);
                }
                if (chn1.mPlayStream == 0) {
                    chn1.mPlayStream = 1;
                    PreferencesStore.setVideoStream(this, chn1.playUid, false);
                } else {
                    chn1.mPlayStream = 0;
                    PreferencesStore.setVideoStream(this, chn1.playUid, true);
                }
                int streamVideoQuality;

                if (chn0.deviceHelper != null) {
                    // The device quality value is derived from the new stream. HD (0) sends 2 and
                    // LD (1) sends 1.
                    streamVideoQuality = chn0.mPlayStream == 0 ? 2 : 1;
                    // The player is restarted before the quality request is sent. Either step is
                    // skipped only when the channel has no deviceHelper, but mPlayStream and the
                    // preference have already changed by then.
                    _StopPlay(chn0);
                    _StartPlay(chn0);
                    chn0.deviceHelper.setStreamVideoQuality(streamVideoQuality, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            try {
                                Log.d("P2pRealplayGunBall", "b: " + b + ", o --> " + o);
                                if (b) {
                                    // The toast is posted through runOnUiThread, so it shows
                                    // whatever thread delivers the callback. Only a true result
                                    // shows it.
                                    P2pRealplayGunBallActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(P2pRealplayGunBallActivity.this, R.string.res_toggle_success, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (chn1.deviceHelper != null) {
                    streamVideoQuality = chn1.mPlayStream == 0 ? 2 : 1;
                    _StopPlay1(chn1);
                    _StartPlay1(chn1);
                    chn1.deviceHelper.setStreamVideoQuality(streamVideoQuality, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                        }
                    });
                }
                updateCtrlBtnState();
                break;
            case R.id.id_portrait_ctrl_btn4:
                //云台方向移动
                if (isInFullScreen) {
                    if (isFullPtz) {
                        rl_full_zoom.setVisibility(View.GONE);
                        ptz_layout_fullscreen.setVisibility(View.GONE);
                    } else {
                        rl_full_zoom.setVisibility(View.VISIBLE);
                        ptz_layout_fullscreen.setVisibility(View.VISIBLE);
                    }
                    isFullPtz = !isFullPtz;
                } else {
                    // Opening portrait PTZ hides the bottom navigation bar and the control strip.
                    // Closing it shows them again.
                    if (!openPtz) {
                        center_ptz_area.setVisibility(View.VISIBLE);
                        mBottomNavigationBar.setVisibility(View.GONE);
                        portrait_realplay_ctrl.setVisibility(View.GONE);
                    } else {
                        center_ptz_area.setVisibility(View.GONE);
                        mBottomNavigationBar.setVisibility(View.VISIBLE);
                        portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                    }
                    openPtz = !openPtz;
                }
                break;
            case R.id.ll_flow_remind:
                String app_id = "";
                if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO)
                    app_id = "YOUR_WECHAT_APP_ID_AC18PRO";
                if (4 == P2PDefines.APP_CUSTOM_TYPE_FN)
                    app_id = "YOUR_WECHAT_APP_ID_FN";
                // Third-party cards open ThirdPartyCardActivity. Only the "h5mall" type uses the
                // redirect-path bean; every other type passes user name and path.
                if (isThirdCard) {
                    //根据平台类型跳转第三方卡片
                    if (isThirdPlatfromType.equals("h5mall")) {
                        CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO thirdDataDTO = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
                        thirdDataDTO.setRedirectPath(xcxPath);
                        thirdDataDTO.setType(isThirdPlatfromType);
                        ThirdPartyCardActivity.startActivity(this, thirdDataDTO, app_id, isThirdPlatfromType);
                    } else {
                        CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO thirdDataDTO = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
                        thirdDataDTO.setUserName(xcxUserName);
                        thirdDataDTO.setPath(xcxPath);
                        thirdDataDTO.setType(isThirdPlatfromType);
                        ThirdPartyCardActivity.startActivity(this, thirdDataDTO, app_id, isThirdPlatfromType);
                    }
                } else {
                    // An empty iccid stops the flow here with a toast, before any login data is
                    // read. Third-party cards skip this check.
                    if (TextUtils.isEmpty(iccid)) {
                        com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
                        return;
                    }
                    //判断设备是否在线   而不是手机
                    if (mIsOnline) {
                        if (!TextUtils.isEmpty(builtInIccid)) {
                            iccid = builtInIccid;
                        }
                    }
                    PreferencesStore.LoginConfig loginConfig = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
                    String token = loginConfig.getAccessToken;
                    String getOpenId = loginConfig.getOpenId;
                    //适配所有国家 有可能是19位    所有取20位
                    String sixiccid = "";
                    // ICCIDs that start with 8986 followed by 03 or 11 are cut to 19 characters,
                    // all others to 20. Math.min keeps shorter values whole. For example, a
                    // 22-character "898611…" value keeps its first 19 characters, and an
                    // 18-character value keeps all 18.
                    if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                        sixiccid = iccid.substring(0, Math.min(19, iccid.length()));
                    } else {
                        sixiccid = iccid.substring(0, Math.min(20, iccid.length()));
                    }
                    // The device id puts the password first and the user name after the "@".
                    String deviceId = password_main + "@" + username_main;
                    String urlAddress = "https://mall.example/h5mall/traffic4g/info?openId=" + getOpenId + "&iccid=" + sixiccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + token + "&deviceId=" + deviceId + "&clientId=YOUR_CLIENT_ID";
                    Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
                    intent.putExtra("ARG_URL", urlAddress);
                    intent.putExtra("ARG_TITLE", "");
                    ActivityUtils.startActivity(intent);
                }
                break;
            case R.id.ll_ptz_defalut:
                //恢复云台默认位置
                chn0.deviceHelper.ptzAdvancedControl(10000, 0, "PtzRestore", new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (b) {
                            com.blankj.utilcode.util.ToastUtils.showShort(P2pRealplayGunBallActivity.this.getString(R.string.ptz_af5_ptz_restore_success));
                        } else {
                            com.blankj.utilcode.util.ToastUtils.showShort(P2pRealplayGunBallActivity.this.getString(R.string.ptz_af5_ptz_restore_fail));
                        }
                    }
                });
                break;
            case R.id.iv_ptz_close:
                // Closing by the close icon always resets openPtz to false, so the next PTZ button
                // press opens the area.
                center_ptz_area.setVisibility(View.GONE);
                mBottomNavigationBar.setVisibility(View.VISIBLE);
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                openPtz = false;
                break;
            case R.id.iv_zoom_in://放大
                try {
                    // mRun1 is posted with no delay before each zoom command is sent on chn0.
                    // Exceptions from either step are only printed.
                    mHandle.postDelayed(mRun1, 0);
                    chn0.deviceHelper.ptzControl(8, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_zoom_out://缩小
                try {
                    mHandle.postDelayed(mRun1, 0);
                    chn0.deviceHelper.ptzControl(9, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.id_portrait_ctrl_btn15://告警列表
                Intent intent = new Intent(this, AlarmListActivity.class);
                intent.putExtra("ARG_GID", mMainDeviceUid);
                intent.putExtra("ARG_TITLE", chn0.playTitle);
                intent.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                intent.putExtra("ARG_USERNAME", chn0.username);
                intent.putExtra("ARG_PWD", chn0.password);
                // The alarm list is told it is opened from gun-ball linkage, with cloud purchase
                // and sharing both set to false.
                intent.putExtra("ARG_GUN_BALL", true);  //说明是枪球联动
                intent.putExtra("ARG_IS_BUY_CLOUD", false);
                intent.putExtra("ARG_IS_SHARED_BY_OTHER", false);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.id_portrait_ctrl_btn14://吓跑
                // The scare command is sent only while mScare is set. Otherwise the offline toast
                // is shown and nothing is sent.
                if (mScare) {
                    TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this,
                            getString(R.string.tip),
                            getString(R.string.send_drive_cmd),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //发送吓跑指令
                                    mCtrl.P2PSystemControl(1112, new NetSDK_ScareOff(1, 1, 1).toXmlString());
                                    TipDialogs.showNormalInfoDialog(P2pRealplayGunBallActivity.this, getString(R.string.tip), getString(R.string.scare_finished));
                                }
                            }, getString(R.string.cancel));
                } else {
                    Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.id_portrait_ctrl_btn10://远程配置
                //跳转设置界面
                Intent intentSetting = new Intent(this, DeviceSettingsActivity.class);
                intentSetting.putExtra("ARG_LAN_OR_P2P", 0);
                intentSetting.putExtra("ARG_PLAY_TITLE", mMainDevice.titleName);
                // Both serial id extras carry the main device uid, and the device is always passed
                // as non-NVR.
                intentSetting.putExtra("ARG_SERIAL_ID", mMainDeviceUid);
                intentSetting.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                intentSetting.putExtra("ARG_PLAY_USERNAME", chn0.username);
                intentSetting.putExtra("ARG_PLAY_PASSWORD", chn0.password);
                intentSetting.putExtra("ARG_PLAY_CHANNEL", chn0.play_ch);
                intentSetting.putExtra("ARG_CHANNEL_NUM", mNVRTotalChannelNum);
                intentSetting.putExtra("ARG_IS_SUPPORT_PTZ", mMainDevice.isPtzSupport);
                intentSetting.putExtra("ARG_PLAY_USERNAME_MAIN", username_main);
                intentSetting.putExtra("ARG_PLAY_PASSWORD_MAIN", password_main);
                intentSetting.putExtra("ARG_IS_NVR", false);
                intentSetting.putExtra("ARG_ABILITY_CAPS", mMainDevice.gunBallCaps);
                ActivityUtils.startActivity(intentSetting);
                break;
            case R.id.id_portrait_ctrl_btn12:
                //跳转PlayBack！
                if (mMainDevice.isNVR) {
                    // The two players show adjacent NVR sub-devices. The main one is at start plus
                    // the selected offset, and the linked one sits at the next index. For example,
                    // start 2 and selection 0 use list entries 2 and 3. The list must hold
                    // subDeviceIndex + 1 entries, or get() throws.
                    int subDeviceIndex = mPlayNVRChannelStart + mDispChSel;
                    DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(subDeviceIndex);
                    DeviceManager.Device.SubDevice subDeviceGunBall = mMainDevice.subDevicesList.get(subDeviceIndex + 1);
                    // Only the synchronised variant passes the linked sub-device uid and the
                    // gun-ball flag to playback.
                    if (chn_sync) {
                        Intent intentPlayback = new Intent(this, VideoPlayBackActivity.class);
                        intentPlayback.putExtra("ARG_PLAY_TITLE", mMainDevice.titleName);
                        intentPlayback.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                        intentPlayback.putExtra("ARG_SERIAL_ID", subDevice.uid);//NVR下子设备的uid
                        intentPlayback.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                        intentPlayback.putExtra("ARG_PLAY_USERNAME", subDevice.username);
                        intentPlayback.putExtra("ARG_PLAY_PASSWORD", subDevice.password);
                        intentPlayback.putExtra("ARG_PLAY_CHANNEL", subDeviceIndex);
                        intentPlayback.putExtra("ARG_D_FOUR_ZERO", false);
                        intentPlayback.putExtra("ARG_SERIAL_ID_GUN", subDeviceGunBall.uid);
                        intentPlayback.putExtra("ARG_TIME_ZONE", subDevice.timeZone);
                        intentPlayback.putExtra("ARG_GUN_BALL", mMainDevice.isGunBall);
                        ActivityUtils.startActivity(intentPlayback);
                    } else {
                        Intent intentPlayback = new Intent(this, VideoPlayBackActivity.class);
                        intentPlayback.putExtra("ARG_PLAY_TITLE", mMainDevice.titleName);
                        intentPlayback.putExtra("ARG_SERIAL_ID", subDevice.uid);//NVR下子设备的uid
                        intentPlayback.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                        intentPlayback.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                        intentPlayback.putExtra("ARG_PLAY_USERNAME", subDevice.username);
                        intentPlayback.putExtra("ARG_PLAY_PASSWORD", subDevice.password);
                        intentPlayback.putExtra("ARG_PLAY_CHANNEL", subDeviceIndex);
                        intentPlayback.putExtra("ARG_D_FOUR_ZERO", false);
                        intentPlayback.putExtra("ARG_TIME_ZONE", subDevice.timeZone);
                        ActivityUtils.startActivity(intentPlayback);
                    }
                } else {
                    Intent intentPlayback = new Intent(this, VideoPlayBackActivity.class);
                    intentPlayback.putExtra("ARG_PLAY_TITLE", chn0.playTitle);
                    intentPlayback.putExtra("ARG_SERIAL_ID", chn0.playUid);
                    intentPlayback.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                    intentPlayback.putExtra("ARG_PLAY_USERNAME", chn0.username);
                    intentPlayback.putExtra("ARG_PLAY_PASSWORD", chn0.password);
                    intentPlayback.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                    ActivityUtils.startActivity(intentPlayback);
                }
                break;
            case R.id.iv_close_ptz_full:
                // This icon acts only in full screen and toggles the same views and flag as the
                // PTZ button does there.
                if (isInFullScreen) {
                    if (isFullPtz) {
                        rl_full_zoom.setVisibility(View.GONE);
                        ptz_layout_fullscreen.setVisibility(View.GONE);
                    } else {
                        rl_full_zoom.setVisibility(View.VISIBLE);
                        ptz_layout_fullscreen.setVisibility(View.VISIBLE);
                    }
                    isFullPtz = !isFullPtz;
                }
                break;
            case R.id.id_portrait_ctrl_btn6:
                //视屏显示方式
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if (isIpcVideoPlayConfig) {
                    UpdatePlayScaleMode(0);
                    portrait_ctrl_btn6.setImageResource(R.drawable.video_center);
                } else {
                    UpdatePlayScaleMode(1);
                    portrait_ctrl_btn6.setImageResource(R.drawable.video_fill);//填充切换视频
                }
                break;
            default:
                break;
        }
    }

}
