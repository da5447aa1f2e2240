package com.quarotec.androidp2pclientwithlt.live_player.ipc;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable {
    private String account;
    private static int CHN_NUM = 4;
    View.OnTouchListener mSlideTouchListener;
    private EffectInVisiableHandler mtimeHandler;
    MyZoomableTextureView[] render_views;
    LinearLayout[] buffering_tips;
    ImageView[] iv_backgrouds;
    List<PlayChannel> mChannels;
    private int mDispChSel;
    DeviceManager.Device mMainDevice;
    private boolean mScareOffSupport;
    private boolean mScare;
    private int isSelectDev;
    private LVLiveIntercom liveIntercom;
    private boolean isTalkBtnDown;
    private int liveTalkPhoneImgLevel;
    String uid = null;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;


    private boolean isTalkState;

    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;
    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.ll_power_display)
    LinearLayout ll_power_display;

    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;

    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;
    @BindView(R.id.portrait_ctrl_talk)
    Button portrait_ctrl_talk;

    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;


    Handler talkWaitHandler;
    ILVLiveIntercomListener ilvLiveIntercomListener;

    @BindView(R.id.btn_audio)
    ImgButton btn_audio;


    private void showSetView() {
        // Order matters here. initLiveTalk must run before unInitSpeech, because stopSpeech calls
        // liveIntercom.stop() and needs a non-null intercom. showPlayerMuteState needs mChannels
        // to already hold the players.
        initLiveTalk();
        resetTalkPhoneState();

        isTalkState = false;

        showPlayerMuteState();

        unInitSpeech();

        btnLiveTalk.setVisibility(View.GONE);
        btnLiveTalkPhone.setVisibility(View.GONE);
    }


    private void initLiveTalk() {
        liveIntercom = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercom.setGainLevel(-1);
        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
        liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);
        liveIntercom.setUseExternalVoiceChange(true, (data, length) -> {
            // The intercom stays open while the button is up, so the captured buffer is zeroed in
            // place to send silence instead of mic audio. isTalkBtnDown is the only gate, and
            // every reset path sets it to false.
            if (!isTalkBtnDown) {
                byte[] zeros = new byte[data.length];
                // 对讲按钮未按下时，将采集的音频数据全部置0
                System.arraycopy(zeros, 0, data, 0, data.length);
            }
            return true;
        });
    }

    private void startSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        // Any start still pending is dropped first, so quick repeated taps lead to a single start.
        // The 1000 ms delay also means a stopSpeech within that second cancels the start
        // completely.
        talkWaitHandler.postDelayed(() -> {
            tv_content_switch.setText("连接设备中");
            tvFullTalkTips.setText("连接设备中");
            liveIntercom.start(mMainDevice.uid);
            // Right after start, the intercom's own playback is muted and listening is turned off,
            // while the selected channel's live player is unmuted. Device audio is then heard only
            // through the player.
            liveIntercom.mute(true);
            liveIntercom.listen(false);
            if (mChannels.get(mDispChSel).player != null) mChannels.get(mDispChSel).player.mute(false);
        }, 1000);
    }

    private void stopSpeech() {
        // This cancels a start posted by startSpeech that has not yet run. Without it, a stop
        // issued inside the first second would be followed by a late start.
        talkWaitHandler.removeCallbacksAndMessages(null);
        tv_content_switch.setText("连接设备中");
        tvFullTalkTips.setText("连接设备中");
        // The talk button is disabled here and nothing in this method enables it again.
        btnLiveTalk.setEnabled(false);
        liveIntercom.stop();
        showPlayerMuteState();
    }

    private void showPlayerMuteState() {
        Log.d("P2pIPCRealplayActivity", "showPlayerMuteState:-------" + mChannels.get(isSelectDev).player.isMute());
        // The selected channel's player is read here with no null check, so it must exist.
        // resetChanels creates one for every slot before calling showSetView.
        if (mChannels.get(mDispChSel).player.isMute()) {
            mutePlayer();
        } else {
            unMutePlayer();
        }
    }

    private void unMutePlayer() {
        Log.d("P2pIPCRealplayActivity", "unMutePlayer:非静音" + mChannels.get(mDispChSel).playTitle + "1111");
        btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
        // The button icon is always updated. The player is toggled only if its state differs, and
        // a null player changes the icon alone.
        if (mChannels.get(mDispChSel).player != null && mChannels.get(mDispChSel).player.isMute()) {
            mChannels.get(mDispChSel).player.mute(false);
        }
    }

    private void mutePlayer() {
        Log.d("P2pIPCRealplayActivity", "unMutePlayer:静音");
        btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
        // Same rule as unMutePlayer, in the mute direction.
        if (mChannels.get(mDispChSel).player != null && !mChannels.get(mDispChSel).player.isMute()) {
            mChannels.get(mDispChSel).player.mute(true);
        }
    }


    private void unInitSpeech() {
        stopSpeech();
    }

    private void initSpeech() {
        // The tips dialog is shown over the system permission prompt. Each callback path dismisses
        // it.
        if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            Dialog dialogPermission = PermissionMaskUtils.showTips(this, Manifest.permission.RECORD_AUDIO, getResources().getString(R.string.record_audio_premisson));
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (dialogPermission != null && dialogPermission.isShowing()) {
                                dialogPermission.dismiss();
                            }
                            // startSpeech runs only when every requested permission was granted. A
                            // partial grant offers the settings page instead.
                            if (all) {
                                startSpeech();
                            } else {
                                TipDialogs.showQuestionDialog(P2pIPCRealplayActivity.this, getString(R.string.permission_remind), getString(R.string.need_record_permission), getString(R.string.go_open),
                                        (dialog, which) -> {
                                            XXPermissions.startPermissionActivity(P2pIPCRealplayActivity.this, permissions);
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
                            // never means the user chose not to be asked again, so only the
                            // settings page can grant the permission. In every other case the tips
                            // dialog is simply dismissed.
                            if (never) {
                                TipDialogs.showQuestionDialog(P2pIPCRealplayActivity.this, getString(R.string.permission_remind), getString(R.string.need_record_permission), getString(R.string.go_open),
                                        (dialog, which) -> {
                                            XXPermissions.startPermissionActivity(P2pIPCRealplayActivity.this, permissions);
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
        } else {
            startSpeech();
        }
    }

    private void showTalkPhoneState() {
        // Whether the device is in phone-call mode is cached per uid. That mode picks which of the
        // two talk buttons is visible, along with the matching icons and label.
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);

        if (phoneCallState) {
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
        showFullScreenTalkMenuState(phoneCallState);
    }


    /**
     * 显示对讲状态
     */
    private void showFullScreenTalkMenuState(boolean phoneCallState) {
        if (phoneCallState) {
            btn_talk_l.setImageResource(R.drawable.btn_voice_full);
            btn_talk_l.setBottomText(R.string.static_on_the_phone);
        } else {
            btn_talk_l.setImageResource(R.drawable.btn_voice_f_w);
            btn_talk_l.setBottomText(R.string.btn_talk);
        }
    }

    private void showOnCallState(boolean isCall) {
        if (isCall) {
            // Image levels pick states in level-list drawables. Here 1 means the call is active on
            // the phone button and 2 on the switch icon, while 0 and 1 mean idle.
            btnLiveTalkPhone.setImageLevel(1);
            ivTalkSwitchButton.setImageLevel(2);
        } else {
            btnLiveTalkPhone.setImageLevel(0);
            ivTalkSwitchButton.setImageLevel(1);
            btn_talk_l.setBottomText(R.string.static_on_the_phone);
        }
    }

    private void resetTalkPhoneState() {
        llLayoutFullTalk.setVisibility(View.GONE);
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        Log.d("P2pIPCRealplayActivity", "resetTalkPhoneState: 对讲模式=" + phoneCallState);
        if (phoneCallState) {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        } else {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
        btn_talk_text.setText(phoneCallState ? R.string.static_on_the_phone : R.string.btn_talk);
        liveTalkPhoneImgLevel = 0;
        // Clearing isTalkBtnDown makes the capture callback send silence again until the button is
        // pressed.
        isTalkBtnDown = false;
    }

    private void showFullTalkView(boolean talkState) {
        if (talkState) {
            Log.d("P2pIPCRealplayActivity", "showFullTalkView:横屏显示对讲");
            llLayoutFullTalk.setVisibility(View.VISIBLE);
            isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            Log.d("P2pIPCRealplayActivity", "showFullTalkView:横屏隐藏对讲");
            llLayoutFullTalk.setVisibility(View.GONE);
            // isTalkBtnDown is cleared before stopping, so anything captured while the intercom
            // shuts down is zeroed.
            isTalkBtnDown = false;
            stopSpeech();
        }
    }


    private void showFullScreenTalkLayoutState() {
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        showFullScreenTalkMenuState(phoneCallState);
        if (phoneCallState) {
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

    private void checkFirmwareUpdate() {
        if (mMainDevice.isFirmWareUpgrade) {
            runOnUiThread(() -> {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.static_firm_ware_remind), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonDevice currentDevice = new CommonDevice();
                        // username fills the device name and password fills the product key.
                        currentDevice.setDeviceName(mMainDevice.username);
                        currentDevice.setProductKey(mMainDevice.password);
                        // channel_num is stored one lower than the count the update page expects;
                        // 0 becomes 1 here.
                        currentDevice.setChannelNumber(mMainDevice.channel_num + 1);
                        currentDevice.setIotId(mMainDevice.uid);
                        currentDevice.setStatus(1);
                        // 跳转到固件升级页面
                        FirmWareUpdateActivity.startActivity(P2pIPCRealplayActivity.this, currentDevice);
                    }
                }, getString(R.string.cancel)).setCanCancel(false);
            });
        }
    }

    public Drawable fileToDrawable(File file) {
        // decodeFile returns null when the file is missing or is not a decodable image. The
        // drawable is then built with no bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return new BitmapDrawable(getResources(), bitmap);
    }

    private void resetChanels() {
        // Channels are appended, so an index in mChannels matches the slot index i only if the
        // list was empty before the loop. With CHN_NUM = 4, slots 0 to 3 each get their own player
        // and listener.
        for (int i = 0; i < CHN_NUM; i++) {

            PlayChannel ch = new PlayChannel(render_views[i], i, buffering_tips[i], iv_backgrouds[i]);
            render_views[i].setOnTouchListener(mSlideTouchListener);
            ch.player = new LVLivePlayer(getApplicationContext());

            MyPlayerStateListener listener = new MyPlayerStateListener(ch.player, ch);

            ch.mRenderView.setOnZoomableTextureListener(listener);
            ch.player.setTextureView(ch.mRenderView, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
            // On both the reconnect count and the frame buffer, 5 trades startup delay against
            // stutter.
            ch.player.setReconnectCount(5);
            ch.player.setBufferedFrameCount(5);
            // This is a per-account preference. true means hardware decoding is tried first, false
            // forces software decoding.
            ch.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this, account) ?
                    LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT
            );
            ch.player.setPlayerListener(listener);
            ch.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            mChannels.add(ch);
            Log.d("P2pIPCRealplayActivity", "resetChanels: 添加到==mChannels==");
        }

        // This runs after the loop because showSetView reads the players that were just created.
        showSetView();
    }

    public void resetTime(){
        // Removing the pending message first keeps at most one in the queue. Each call restarts
        // the 8000 ms countdown, so the message is delivered 8 s after the last call.
        mtimeHandler.removeMessages(1);
        Message message = mtimeHandler.obtainMessage(1);
        mtimeHandler.sendMessageDelayed(message, 8000);
    }

    private void initScareOff(int devType, String nvrAbility) {
        // For device type 1, support comes from the device flag. Every other type checks the
        // ability string, which must be non-null on that path. mScare always ends up equal to
        // mScareOffSupport.
        if (devType == 1) {
            if (mMainDevice.suppotScareOff) {
                mScareOffSupport = true;
                mScare = true;
            } else {
                mScareOffSupport = false;
                mScare = false;
            }
        } else {
            if (nvrAbility.contains(NetSDK_SysControlString.FUNCTION_SCARE_OFF)) {
                mScareOffSupport = true;
                mScare = true;
            } else {
                mScareOffSupport = false;
                mScare = false;
            }
        }
    }

    private void initPower(String nvrAbility) {
        // nvrAbility must be non-null. The power bar is shown only if the low-power function name
        // appears in it.
        if (nvrAbility.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER)) {
            ll_power_display.setVisibility(View.VISIBLE);
        } else {
            ll_power_display.setVisibility(View.GONE);
        }
    }

}
