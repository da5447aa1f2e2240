package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.components.PTZNewGunBallCtrlView;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.framework.common_lib.util.LogUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.util.List;

/**
 * 枪球
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;

    //云对讲
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;

    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;
    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;


    private PlayChannel chn0;
    private boolean isPtz;
    private LVLiveIntercom liveIntercom;
    private boolean isTalkState;
    DeviceManager.Device mMainDevice;

    /**
     * These flags default to true until initPtzView overwrites them from the capability string.
     */
    boolean canKeepOut = true;
    boolean canLowPower = true;
    boolean canScale = true;
    boolean canFocus = true;
    boolean canIris = true;
    boolean canPreset = true;
    boolean canSeniorSet = true;
    //是否有球机枪机功能
    boolean canGunballTrack1 = true;
    boolean canGunballTrack2 = true;

    private String uid;
    private boolean isShowDueTo;
    private boolean isTalkBtnDown;
    private int liveTalkPhoneImgLevel;

    /**
     * Order matters: initLiveTalk must run before unInitSpeech, because stopSpeech calls
     * liveIntercom.stop() and would need a non-null intercom. resetTalkPhoneState also clears
     * isTalkBtnDown, so capture is silenced from here on.
     */
    private void showSetView() {
        initLiveTalk();
        resetTalkPhoneState();
        isTalkState = false;
        showPlayerMuteState();
        unInitSpeech();

        btnLiveTalk.setVisibility(View.GONE);
        btnLiveTalkPhone.setVisibility(View.GONE);

    }

    private void initLiveTalk() {
        // Each call creates a new mono 8 kHz G.711A intercom and replaces the field. The previous
        // instance is not stopped here.
        liveIntercom = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercom.setGainLevel(-1);
        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
        liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);
        // 未按下对讲键时用静音数据覆盖采集到的音频
        liveIntercom.setUseExternalVoiceChange(true, (pcmSourceArray, len) -> {
            if (!isTalkBtnDown) {
                // A fresh zero-filled array the size of the whole buffer is copied over it, so
                // every byte is silenced, not just the first len bytes. Both branches return true;
                // only the buffer contents depend on isTalkBtnDown.
                System.arraycopy(new byte[pcmSourceArray.length], 0, pcmSourceArray, 0, pcmSourceArray.length);
                return true;
            }

            return true;

        });
    }


    private void startSpeech() {
        // Clearing pending callbacks first means repeated calls within the 1000 ms delay leave
        // only one scheduled start.
        talkWaitHandler.removeCallbacksAndMessages(null);
        talkWaitHandler.postDelayed(() -> {
            tv_content_switch.setText("连接设备中");
            tvFullTalkTips.setText("连接设备中");
            // The intercom starts with capture muted and its own listening off. Device sound then
            // comes through the live player, which is unmuted just below.
            liveIntercom.start(mMainDevice.uid);
            liveIntercom.mute(true);
            liveIntercom.listen(false);

            if (chn0.player != null) {
                chn0.player.mute(false);
            }
            LogUtils.dTag("talk", "liveIntercom start.." + mMainDevice.uid);
        }, 1000);
    }

    private void stopSpeech() {
        // This cancels a start still waiting in the 1000 ms delay, so it cannot fire after the
        // stop. The talk button is left disabled; nothing in this method re-enables it.
        talkWaitHandler.removeCallbacksAndMessages(null);
        tv_content_switch.setText("连接设备中");
        tvFullTalkTips.setText("连接设备中");
        btnLiveTalk.setEnabled(false);

        liveIntercom.stop();
        LogUtils.dTag("talk", "stopSpeech liveIntercom.stop()...." + mMainDevice.uid);
        showPlayerMuteState();
    }


    /**
     * The player's own mute state is re-applied, so the icon matches it. The player itself is left
     * unchanged because its state already matches.
     */
    private void showPlayerMuteState() {
        if (chn0.player.isMute()) {
            //播放器静音了，显示禁用图标
            mutePlayer();
        } else {
            //播放器未静音了，显示启用图标
            unMutePlayer();
        }
    }

    /**
     * The icon updates even when the player is null. The player is unmuted only if it is currently
     * muted.
     */
    private void unMutePlayer() {
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        if (chn0.player != null && chn0.player.isMute()) {
            chn0.player.mute(false);
        }
    }

    /**
     * The icon updates even when the player is null. The player is muted only if it is currently
     * unmuted.
     */
    private void mutePlayer() {
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        if (chn0.player != null && !chn0.player.isMute()) {
            chn0.player.mute(true);
        }
    }

    ILVLiveIntercomListener ilvLiveIntercomListener;

    private void unInitSpeech() {
        stopSpeech();
    }

    /**
     * With RECORD_AUDIO already granted, speech starts at once. Otherwise a tip dialog stays up
     * during the request and is dismissed on every outcome.
     */
    private void initSpeech() {
        if (XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            startSpeech();
        } else {

            Dialog dialogPermission = PermissionMaskUtils.showTips(this, Manifest.permission.RECORD_AUDIO, getResources().getString(R.string.record_audio_premisson));
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (dialogPermission != null && dialogPermission.isShowing()) {
                                dialogPermission.dismiss();
                            }
                            // If only part of the request was granted, speech does not start, and
                            // the user is offered the system permission page instead.
                            if (allGranted) {
                                startSpeech();
                            } else {
                                TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this, getString(R.string.permission_remind),
                                        getString(R.string.need_record_permission),
                                        getString(R.string.go_open), (dialog, which) -> {
                                            XXPermissions.startPermissionActivity(P2pRealplayGunBallActivity.this, permissions);
                                            dialogPermission.dismiss();
                                        }, getString(R.string.cancel), (dialog, which) -> {
                                            dialog.dismiss();
                                            dialogPermission.dismiss();
                                            ToastUtil.showShort(getString(R.string.need_record_permission));
                                        });
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A permanent denial offers the settings page. A one-time denial just
                            // closes the tip, and speech does not start.
                            if (never) {
                                TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this, getString(R.string.permission_remind),
                                        getString(R.string.need_record_permission),
                                        getString(R.string.go_open), (dialog, which) -> {
                                            XXPermissions.startPermissionActivity(P2pRealplayGunBallActivity.this, permissions);
                                            dialogPermission.dismiss();
                                        }, getString(R.string.cancel), (dialog, which) -> {
                                            dialog.dismiss();
                                            dialogPermission.dismiss();
                                            ToastUtil.showShort(getString(R.string.need_record_permission));
                                        });
                            } else {
                                if (dialogPermission != null && dialogPermission.isShowing()) {
                                    dialogPermission.dismiss();
                                }

                            }
                        }
                    });
        }


    }

    /**
     * Exactly one of btnLiveTalk and btnLiveTalkPhone ends up visible, chosen by the cached
     * phone-call state for this uid.
     */
    private void showTalkPhoneState() {
        boolean talkPhoneOn = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        if (talkPhoneOn) {
            btnLiveTalkPhone.setVisibility(View.VISIBLE);
            ivTalkSwitchButton.setImageResource(R.drawable.liveview_switch);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
            btnLiveTalk.setVisibility(View.GONE);
            btn_talk_text.setText("通话");

        } else {
            btnLiveTalk.setVisibility(View.VISIBLE);
            ivTalkSwitchButton.setImageResource(R.mipmap.liveview_phone_on);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
            btnLiveTalkPhone.setVisibility(View.GONE);
            btn_talk_text.setText("对讲");
        }
        showFullScreenTalkMenuState(talkPhoneOn);
    }

    private void showFullScreenTalkMenuState(boolean talkPhoneOn) {
        if (talkPhoneOn) {
            portrait_ctrl_btn5.setImageResource(R.drawable.btn_voice_full);
            portrait_ctrl_btn5.setBottomText(R.string.static_on_the_phone);
        } else {
            portrait_ctrl_btn5.setImageResource(R.drawable.btn_voice_f_w);
            portrait_ctrl_btn5.setBottomText(R.string.btn_talk);
        }
    }

    Handler talkWaitHandler;

    /**
     * The levels pick frames from the views' level drawables. On a call, phone is 1 and switch is
     * 2; otherwise they are 0 and 1.
     */
    private void showOnCallState(boolean isOnCalling) {
        if (isOnCalling) {
            btnLiveTalkPhone.setImageLevel(1);
            ivTalkSwitchButton.setImageLevel(2);
        } else {
            btnLiveTalkPhone.setImageLevel(0);
            ivTalkSwitchButton.setImageLevel(1);
            portrait_ctrl_btn5.setBottomText(R.string.static_on_the_phone);
        }


    }

    /**
     * 重置通话/对讲模式
     */
    private void resetTalkPhoneState() {
        llLayoutFullTalk.setVisibility(View.GONE);
        boolean talkPhoneOn = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        Log.d("P2pRealplayGunBall", "resetTalkPhoneState: 对讲模式=" + talkPhoneOn);
        if (talkPhoneOn) {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        } else {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }

        btn_talk_text.setText(talkPhoneOn ? R.string.static_on_the_phone : R.string.btn_talk);


        liveTalkPhoneImgLevel = 0;
        isTalkBtnDown = false;
    }

    /**
     * Showing the panel sets isTalkState to true, but hiding it does not reset it here. Hiding
     * also stops speech.
     */
    private void showFullTalkView(boolean show) {
        if (show) {
            Log.d("P2pRealplayGunBall", "showFullTalkView:横屏显示对讲");
            llLayoutFullTalk.setVisibility(View.VISIBLE);
            isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            Log.d("P2pRealplayGunBall", "showFullTalkView:横屏隐藏对讲");
            llLayoutFullTalk.setVisibility(View.GONE);
            // The press flag is cleared before stopping, so any audio captured while stopping is
            // overwritten with silence by the voice-change callback.
            isTalkBtnDown = false;
            stopSpeech();
        }
    }

    /**
     * Phone mode shows only the phone tip and start button. Talk mode shows only the plain ones.
     */
    private void showFullScreenTalkLayoutState() {
        boolean talkPhoneOn = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        showFullScreenTalkMenuState(talkPhoneOn);
        if (talkPhoneOn) {
            tvFullTalkTips.setVisibility(View.GONE);
            tvFullTalkTipsPhone.setVisibility(View.VISIBLE);
            ivFullTalkStart.setVisibility(View.GONE);
            ivFullTalkStartPhone.setVisibility(View.VISIBLE);

            ivFullTalkStartPhone.setImageResource(R.mipmap.ic_phone_off);
        } else {
            tvFullTalkTips.setVisibility(View.VISIBLE);
            tvFullTalkTipsPhone.setVisibility(View.GONE);
            ivFullTalkStart.setVisibility(View.VISIBLE);
            ivFullTalkStartPhone.setVisibility(View.GONE);
        }
    }

    /**
     * BitmapFactory.decodeFile returns null for a missing or unreadable file. The drawable then
     * has no bitmap.
     */
    public Drawable fileToDrawable(File f) {
        Bitmap bt = BitmapFactory.decodeFile(f.getAbsolutePath());
        Drawable dw = new BitmapDrawable(getResources(), bt);
        return dw;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flow reminder view is reset only when isShowDueTo is set.
        if (isShowDueTo) {
            ToggleViewOutBound.resetView(ll_flow_remind, 0);
        }

    }


    /**
     * The dialog is built inside runOnUiThread, so this can be called from any thread. The dialog
     * cannot be cancelled by tapping outside it.
     */
    private void checkFirmwareUpdate() {
        if (mMainDevice.isFirmWareUpgrade) {
            runOnUiThread(() -> {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                        getString(R.string.static_firm_ware_remind), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonDevice device = new CommonDevice();
                                device.setDeviceName(mMainDevice.username);
                                device.setProductKey(mMainDevice.password);
                                // The update page gets the stored channel number plus one; for
                                // example, 0 becomes 1.
                                device.setChannelNumber(mMainDevice.channel_num + 1);
                                device.setIotId(mMainDevice.uid);
                                device.setStatus(1);
                                FirmWareUpdateActivity.startActivity(P2pRealplayGunBallActivity.this, device);
                            }
                        }, getString(R.string.cancel)).setCanCancel(false);
            });

        }
    }

    /**
     * This sends the opposite of the current switch: 1 sends 0, and any other value sends 1. The
     * local value and icon change only on success, on the UI thread. A failure leaves both
     * unchanged and shows no message.
     */
    private void handleHumanTrack(PlayChannel primaryChannel) {
        if (mMainDevice.trackHumanSwitch == 1) {
            primaryChannel.deviceHelper.setHumanTrack(0, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object value) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMainDevice.trackHumanSwitch = 0;
                                ptz_ctrl_view.scene2_iv_human_track.setBackgroundResource(R.drawable.huma_track_close);
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                            }
                        });
                    }
                }
            });
        } else {
            primaryChannel.deviceHelper.setHumanTrack(1, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object value) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMainDevice.trackHumanSwitch = 1;
                                ptz_ctrl_view.scene2_iv_human_track.setBackgroundResource(R.drawable.huma_track_open);
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * This works like handleHumanTrack. Mode 1 sends 0 and shows ball mode; any other value sends
     * 1 and shows gun-ball mode. State changes only after the device reports success.
     */
    private void handleGunBallTrack(PlayChannel primaryChannel) {
        if (mMainDevice.gunballTrackMode == 1) {
            primaryChannel.deviceHelper.setGunballTrack(0, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object value) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("P2pRealplayGunBall", "run:枪球模式切换1");
                                mMainDevice.gunballTrackMode = 0;
                                ptz_ctrl_view.scene2_iv_gunball.setBackgroundResource(R.drawable.ball_track_open);
                                ptz_ctrl_view.scene2_tv_gunball.setText(getResources().getString(R.string.ball_mode));
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                            }
                        });
                    }
                }
            });
        } else {
            primaryChannel.deviceHelper.setGunballTrack(1, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object value) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("P2pRealplayGunBall", "run:枪球模式切换2");
                                mMainDevice.gunballTrackMode = 1;
                                ptz_ctrl_view.scene2_iv_gunball.setBackgroundResource(R.drawable.gunball_track_open);
                                ptz_ctrl_view.scene2_tv_gunball.setText(getResources().getString(R.string.gun_ball_mode));
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                            }
                        });
                    }
                }
            });
        }
    }

    @BindView(R.id.ptz_ctrl_view)
    PTZNewGunBallCtrlView ptz_ctrl_view;
    @BindView(R.id.ptz_ctrl_view_f)
    PTZNewGunBallCtrlView ptz_ctrl_view_f;

    @BindView(R.id.ptz_seek_bar)
    SeekBar ptz_seek_bar;


    /**
     * Capabilities are found by substring match on PTZSpeed. An empty string, or a device shared
     * by someone else without PTZ support, disables the speed bar and both track buttons, but
     * setup still continues. canPreset is not derived here and keeps its field value.
     */
    private void initPtzView(String PTZSpeed, String uid) {
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(uid);
        if ((device.sharedByOther && !device.isPtzSupport) || TextUtils.isEmpty(PTZSpeed)) {
            //获取不到速度设置控件
            ptz_seek_bar.setEnabled(false);
            ptz_ctrl_view.scene2_iv_gunball.setEnabled(false);
            ptz_ctrl_view.scene2_iv_human_track.setEnabled(false);
        }

        isPtz = true;
        canLowPower = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER);
        canScale = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_PTZ_ZOOM);
        canFocus = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_PTZ_FOCUS);
        canIris = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_PTZ_IRIS);
        canKeepOut = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_KEEP_OUT);

        canSeniorSet = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_AF_PROTOCOL_4);
        canGunballTrack1 = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_PD_TRACK_GUNBALL_ADV);
        canGunballTrack2 = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_PD_TRACK_GUNBALL_SIMPLE);

        ptz_ctrl_view.initPtzView(0, false, canScale, canFocus, canIris, canSeniorSet, canPreset, canKeepOut, false, device.isPtzSupport);

        // Only 0 shows the closed icon; any other value shows it as open.
        if (mMainDevice.trackHumanSwitch == 0) {
            ptz_ctrl_view.scene2_iv_human_track.setBackgroundResource(R.drawable.huma_track_close);
        } else {
            ptz_ctrl_view.scene2_iv_human_track.setBackgroundResource(R.drawable.huma_track_open);
        }

        // Only 0 shows ball mode; any other value shows gun-ball mode.
        if (mMainDevice.gunballTrackMode == 0) {
            ptz_ctrl_view.scene2_iv_gunball.setBackgroundResource(R.drawable.ball_track_open);
            ptz_ctrl_view.scene2_tv_gunball.setText(getResources().getString(R.string.ball_mode));
        } else {
            ptz_ctrl_view.scene2_iv_gunball.setBackgroundResource(R.drawable.gunball_track_open);
            ptz_ctrl_view.scene2_tv_gunball.setText(getResources().getString(R.string.gun_ball_mode));
        }


        // The second control view (index 1) gets every feature turned off.
        ptz_ctrl_view_f.initPtzView(1, false, false, false, false, false, false, false, false, false);

        ptz_ctrl_view.clearPresetPreviews();
        // There are six preset slots, and file names are 1-based. For example, slot 0 reads
        // "<DCIM_THUMB_TMP>/<uid>_preset1.jpg".
        for (int i = 0; i < 6; i++) {
            String path = ExtraFunc.DCIM_THUMB_TMP + "/" + uid + "_preset" + (i + 1) + ".jpg";
            ptz_ctrl_view.setPresetPreviewFile(i, path);
        }

        // This is set last, so it stays false if any earlier step throws.
        isPtzViewInit = true;
    }

    boolean isPtzViewInit = false;


}
