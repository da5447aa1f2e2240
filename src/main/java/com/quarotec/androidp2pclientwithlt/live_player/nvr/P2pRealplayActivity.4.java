package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import android.Manifest;
import android.app.Dialog;
import android.os.Handler;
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
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

/**
 * Live view screen for a P2P channel, with two-way talk and a phone-call mode for each device.
 */
public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;

    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;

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

    private boolean isTalkState = false;
    /**
     * Read by the capture callback in initLiveTalk. While false, every captured audio frame is
     * zeroed before it is sent.
     */
    private boolean isTalkBtnDown = false;
    private int liveTalkPhoneImgLevel = 0;

    private LVLiveIntercom liveIntercom;

    List<PlayChannel> mChannels;

    /**
     * Index into mChannels for the channel on screen. Every talk and mute method assumes it is in
     * range.
     */
    int mDispChSel;


    /**
     * Order matters here: a fresh intercom is created, the talk state is reset, the sound icon is
     * resynced, and any pending or running talk is stopped. Both talk buttons end up hidden.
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
        // Each call builds a new intercom for 8 kHz mono G.711 A-law audio and replaces the one
        // held in liveIntercom.
        liveIntercom = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercom.setGainLevel(-1);

        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);

        liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);

        /**
         * 对讲按钮未按下时，将采集到的音频数据清零
         */
        liveIntercom.setUseExternalVoiceChange(true, (pcmData, size) -> {
            // pcmData: 音频帧数据
            if (!isTalkBtnDown) {
                // The frame is zeroed in place by copying a fresh all-zero array over its whole
                // length, so while the talk button is up the intercom keeps running but sends only
                // silence.
                System.arraycopy(new byte[pcmData.length], 0, pcmData, 0, pcmData.length);
            }
            return true;
        });
    }

    private void startSpeech() {
        // 隔一秒后启动对讲
        talkWaitHandler.removeCallbacksAndMessages(null);
        talkWaitHandler.postDelayed(() -> {
            tv_content_switch.setText("连接设备中");
            tvFullTalkTips.setText("连接设备中");
            // The channel is looked up when the delayed task runs, not when it is posted. If
            // mDispChSel changes within the second, the intercom starts on the newly selected
            // channel.
            Log.d("talk", "startSpeech:mMainDevice.uid=" + mChannels.get(mDispChSel).playUid);
            liveIntercom.start(mChannels.get(mDispChSel).playUid); // 启动讲话功能
            // The intercom's own mute and listen are switched off while the channel player is
            // unmuted.
            liveIntercom.mute(true);
            liveIntercom.listen(false);
            if (mChannels.get(mDispChSel).player != null) {
                mChannels.get(mDispChSel).player.mute(false);
            }
        }, 1000);
    }

    private void stopSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        tv_content_switch.setText("连接设备中");
        tvFullTalkTips.setText("连接设备中");
        btnLiveTalk.setEnabled(false);
        liveIntercom.stop();
        showPlayerMuteState();
    }

    /**
     * Must be set before startSpeech or stopSpeech runs, because both clear all of its pending
     * callbacks.
     */
    Handler talkWaitHandler;

    /**
     * The player is read here without a null check, so the selected channel must already have one.
     * The sound icon is then made to match the player's current mute state.
     */
    private void showPlayerMuteState() {
        Log.d("P2pRealplayActivity", "showPlayerMuteState: ="
                + mChannels.get(mDispChSel).player.isMute());
        if (mChannels.get(mDispChSel).player.isMute()) {
            mutePlayer();
        } else {
            unMutePlayer();
        }
    }

    private void unMutePlayer() {
        Log.d("P2pRealplayActivity", "mutePlayer: 当前播放器非静音="
                + mChannels.get(mDispChSel).player.isMute());
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        // The player is toggled only when its state differs from the target, so repeated calls are
        // harmless.
        if (mChannels.get(mDispChSel).player != null && mChannels.get(mDispChSel).player.isMute()) {
            mChannels.get(mDispChSel).player.mute(false);// 取消静音
        }
    }

    private void mutePlayer() {
        Log.d("P2pRealplayActivity", "mutePlayer: 当前播放器静音="
                + mChannels.get(mDispChSel).player.isMute());
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        if (mChannels.get(mDispChSel).player != null && !mChannels.get(mDispChSel).player.isMute()) {
            mChannels.get(mDispChSel).player.mute(true);// 静音
        }
    }

    private void unInitSpeech() {
        stopSpeech();
    }

    // 初始化并开始对讲
    private void initSpeech() {
        // Without microphone permission, a mask dialog explains the request. Talk starts only
        // after the permission is granted.
        if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            // 弹出遮罩
            Dialog dialogPermission = PermissionMaskUtils.showTips(this
                    , Manifest.permission.RECORD_AUDIO
                    , getResources().getString(R.string.record_audio_premisson));

            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissons, boolean all) {
                            if (dialogPermission != null && dialogPermission.isShowing()) {
                                dialogPermission.dismiss();
                            }
                            // all is false when only part of the request was granted. The user is
                            // then offered the system settings page instead of starting talk.
                            if (all) {
                                Log.d("P2pRealplayActivity", "initSpeech: 。。。。。。同意了麦克风权限-");
                                startSpeech();
                            } else {
                                TipDialogs.showQuestionDialog(P2pRealplayActivity.this
                                        , getString(R.string.permission_remind)
                                        , getString(R.string.need_record_permission)
                                        , getString(R.string.go_open)
                                        , (v,type) -> {
                                            XXPermissions.startPermissionActivity(P2pRealplayActivity.this, permissons);
                                            dialogPermission.dismiss();
                                        }
                                        , getString(R.string.cancel)
                                        , (v,type) -> {
                                            v.dismiss();
                                            dialogPermission.dismiss();
                                            ToastUtil.showShort(getString(R.string.need_record_permission));
                                        });
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissons, boolean never) {
                            // never means the permission was refused permanently, so only the
                            // settings page can grant it.
                            if (never) { //选择了"永久拒绝"提醒用户到设置中去打开
                                TipDialogs.showQuestionDialog(P2pRealplayActivity.this
                                        , getString(R.string.permission_remind)
                                        , getString(R.string.need_record_permission)
                                        , getString(R.string.go_open)
                                        , (v,type) -> {
                                            XXPermissions.startPermissionActivity(P2pRealplayActivity.this, permissons);
                                            dialogPermission.dismiss();
                                        }
                                        , getString(R.string.cancel)
                                        , (v,type) -> {
                                            v.dismiss();
                                            dialogPermission.dismiss();
                                            ToastUtil.showShort(getString(R.string.need_record_permission));
                                        });
                            }else {
                                if (dialogPermission != null && dialogPermission.isShowing()) {
                                    dialogPermission.dismiss();
                                }
                            }
                        }
                    });

        } else {
            //已有权限，直接开始对讲
            Log.d("P2pRealplayActivity", "initSpeech: 。。。。。。已经有麦克风权限-");
            startSpeech();
        }
    }

    //通话按钮显示 和 横屏对讲菜单 状态显示
    private void showTalkPhoneState() {
        // The phone-call flag is kept per device uid. It decides which talk button is shown and
        // which labels are used.
        boolean isOnPhone = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
        if (isOnPhone) {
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
        showFullScreenTalkMenuState(isOnPhone);
    }

    private void showFullScreenTalkMenuState(boolean isOnPhone) {
        if (isOnPhone) {
            btn_talk_l.setImageResource(R.drawable.btn_voice_full);
            btn_talk_l.setBottomText(R.string.static_on_the_phone);
        } else {
            btn_talk_l.setImageResource(R.drawable.btn_voice_f_w);
            btn_talk_l.setBottomText(R.string.btn_talk);
        }
    }

    /**
     * Image levels select drawable states on the phone and switch buttons.
     */
    private void showOnCallState(boolean talkPhone) {
        if (talkPhone) {
            btnLiveTalkPhone.setImageLevel(1);
            ivTalkSwitchButton.setImageLevel(2);
        } else {
            btnLiveTalkPhone.setImageLevel(0);
            ivTalkSwitchButton.setImageLevel(1);
            btn_talk_l.setBottomText(R.string.static_on_the_phone);
        }

    }

    /**
     * Hides the landscape talk panel and clears the button-down flag, so capture is silenced until
     * the button is pressed again.
     */
    private void resetTalkPhoneState() {
        llLayoutFullTalk.setVisibility(View.GONE);
        //通话界面复位
        boolean talkPhone = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
        Log.d("P2pRealplayActivity", "resetTalkPhoneState: 对讲模式=" + talkPhone);
        if (talkPhone) {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        } else {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
        btn_talk_text.setText(talkPhone ? R.string.static_on_the_phone : R.string.btn_talk);
        liveTalkPhoneImgLevel = 0;
        isTalkBtnDown = false;
    }

    private void showFullTalkView(boolean full) {
        if (full) {
            Log.d("P2pRealplayActivity", "showFullTalkView:横屏显示对讲");
            llLayoutFullTalk.setVisibility(View.VISIBLE);
            // isTalkState becomes true only here and is cleared in showSetView.
            isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            Log.d("P2pRealplayActivity", "showFullTalkView:横屏隐藏对讲");
            llLayoutFullTalk.setVisibility(View.GONE);
            // The flag is cleared before stopping so that any frame captured in the meantime is
            // sent as silence.
            isTalkBtnDown = false;
            stopSpeech();
        }
    }

    private void showFullScreenTalkLayoutState() {
        //如果是在电话模式下
        boolean isOnPhone = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
        showFullScreenTalkMenuState(isOnPhone);
        if (isOnPhone) {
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
     * The background is set only when a cached thumbnail file exists. Otherwise the view keeps its
     * current background.
     */
    private void showPlayerBg(ImageView ivBg, PlayChannel currentDevice) {
        File file = VideoThumbCache.getThumbFile(currentDevice.playUid);
        if (file != null && file.exists()) {
            ivBg.setBackground(VideoThumbCache.getBitmapByViewSize(ivBg, file));
        }
    }

    ILVLiveIntercomListener ilvLiveIntercomListener;

}
