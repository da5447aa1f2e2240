package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.PTZCtrlView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live view of NVR channels over P2P. Playback starts and stops with onStart and onStop, and
 * device replies and player states arrive as EventBus messages on the main thread.
 */
public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener
{
    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;
    private boolean isD40;
    LanSettingCtrl mCtrl;
    DeviceManager.Device mMainDevice;
    NetSDK_Media_Video_Config m_video_config;
    private NetSDK_SysControlString nvrCaps;
    @BindView(R.id.id_portrait_ctrl_btn15)
    ImgButton portrait_ctrl_btn15;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.ptz_ctrl_view)
    PTZCtrlView ptz_ctrl_view;
    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;
    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;
    @BindView(R.id.id_time_show)
    TextView tv_time_show;
    int color_press_bg = Color.parseColor("#33efefef");
    int color_text = Color.parseColor("#ffffff");
    int color_text_pressed = Color.parseColor("#2498bb");
    LinearLayout[] gettimeout_layouts;
    TextView[] mShowStreamInfo;
    LinearLayout[] mShowSpeedLayouts;
    TextView[] mShowSpeedTvList;
    List<PlayChannel> mChannels;
    Thread mUpdateTimeThread;
    SimpleDateFormat format0;
    boolean mIsInBackground;
    boolean mIsAcceptData;
    boolean mIsSDCardChecked;
    int mPlayChNum;
    int mDispChSel;
    private boolean mScareOffSupport;
    private boolean mSwitchUpDown;
    private boolean isOnvif;
    String mDeployOrRemoval;
    boolean alarmOpen;
    Handler mHandle;
    NvrInfo nvrInfo;
    private boolean mScare;
    private String nvrIotId;
    boolean firstTimePlay;

    /**
     * Event payload that pairs a display channel index with a value. For 4100 the value is a play
     * state (1 playing, 0 buffering, -1 timeout, 2 retry); for 4118 it is a byte rate.
     */
    static class VideoState{
        public int disp_ch;
        public int state;
        protected VideoState(int disp_ch,int state){
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mIsInBackground = false;
        mSwitchUpDown = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        // On any network type other than "WIFI", the data-usage tip is shown for 4000 ms.
        if (!XWifiManager.GetNetworkType(this).equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            }, 4000);
        }
        //启动了其他activity后，当前activity又可见时，继续上次是否停止播放的状态
        if (!firstTimePlay) {
            // Playback is resumed only after the first play. With four channels all are restarted;
            // otherwise only the selected one is. An exception aborts the remaining starts.
            try {

                if (mPlayChNum == 4) {
                    for (int i = 0; i < mPlayChNum; i++) {
                        _StartPlay(mChannels.get(i));
                    }
                } else {
                    _StartPlay(mChannels.get(mDispChSel));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A preDay of -1 forces the weekday to be drawn on the first tick. After that
                    // it is redrawn only when DAY_OF_WEEK changes, while the clock text is
                    // refreshed every 500 ms.
                    int preDay = -1;
                    while (true) {
                        try {
                            Thread.sleep(500);

                            Calendar c = Calendar.getInstance();
                            int displayDay = c.get(Calendar.DAY_OF_WEEK);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_play_time_show.setText(format0.format(Calendar.getInstance().getTime()));
                                }
                            });
                            if (preDay != displayDay) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time_show.setText(ExtraFunction.getWeekDayName(P2PApplication.getInstance(), displayDay));
                                    }
                                });
                                preDay = displayDay;
                            }

                        } catch (Exception ex) {
                            break;
                        }
                    }
                }
            });
            mUpdateTimeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止所有通道播放
     */
    void stopAll() {
        for (PlayChannel ch : mChannels) {
            try {
                _StopPlay(ch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mUpdateTimeThread != null)
            mUpdateTimeThread.interrupt();

        if (ptz_ctrl_view != null) {
            ptz_ctrl_view.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopAll();
        // Pending handler posts are dropped so none of them runs while the activity is stopped.
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }

        mIsInBackground = true;
        mIsAcceptData = false;
        EventBus.getDefault().post(new EventMsg(66563, ""));
    }

    /**
     *
     * @param opt
     *            0, fit, 1 fill
     */
    private void UpdatePlayScaleMode(int opt)
    {
        // Both buttons are reset to the normal text color first, so only the chosen mode ends up
        // highlighted. Only the selected channel's player is changed.
        btn_scale_fill.setColors(color_press_bg, color_text);
        btn_scale_keep_ratio.setColors(color_press_bg, color_text);
        if(opt == 0) // fit
        {
            mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);

            btn_scale_keep_ratio.setColors(color_press_bg, color_text_pressed);
        }
        else // fill
        {
            btn_scale_fill.setColors(color_press_bg, color_text_pressed);
            mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289:
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    if (result.cmd == 808) {
                        String strCmd = PrivateProtocolUtil.generateAJNormalConfigString(
                                (nvrInfo.channel + 1), "SYSTEM_CONFIG_GET_MESSAGE",
                                808, "");
                        PanelDevice panelDevice = new PanelDevice(nvrIotId);
                        panelDevice.init(getApplicationContext(), new IPanelCallback() {
                            @Override
                            public void onComplete(boolean error, Object o) {
                                isOnvif = false;
                                // The 808 request goes out only when the panel callback reports
                                // true. Its reply is stored and drawn only when the reply
                                // callback's first argument is also true.
                                if (error) {
                                    PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, strCmd.getBytes(), 808,
                                            (error1, result1) -> {
                                                if (nvrInfo == null)
                                                    return;

                                                if (error1) {
                                                    nvrInfo.mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) result1;
                                                    updateUI(1,nvrInfo.mPersonDetectAlarmCfg);
                                                }
                                            });
                                }
                            }
                        });
                    } else if (result.cmd == 1020) {

                        // Capability parsing and the fields derived from it are updated under
                        // GlobalData.ltApiLocker, the same lock used when parsing the video
                        // config.
                        synchronized (GlobalData.ltApiLocker) {
                            nvrCaps = (NetSDK_SysControlString) new NetSDK_SysControlString()
                                    .fromXML(result.response);
                            nvrInfo.mSysCtrlStr = nvrCaps;
                            if(nvrCaps.SystemConfigString.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON) ||
                                    nvrCaps.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD)){
                                nvrInfo.pdSupport = true;
                                // The 808 fetch is issued once per capability reply, and only
                                // while no person-detect config is cached. Its reply later fills
                                // the arming state through updateUI.
                                if(nvrInfo.pdSupport && nvrInfo.mPersonDetectAlarmCfg == null) {
                                    portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                                    mCtrl.P2PGetDevConfig(808,null);
                                }
                            }else{
                                portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                                portrait_ctrl_btn15.setEnabled(false);
                            }

                            // Devices with the two-lens stitch function are forced to fit mode and
                            // their scale button is hidden. All others start in fill mode.
                            if (nvrCaps.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_TWOLENS_STICH)) {
                                portrait_ctrl_btn5.setVisibility(View.GONE);
// for d40
                                UpdatePlayScaleMode(0);
                                portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                                isD40 = true;
                            }else{
                                UpdatePlayScaleMode(1);
                                portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                                isD40 = false;
                            }

                            if(nvrCaps.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_SCARE_OFF)){
                                mScareOffSupport = true;
                                mScare = true;
                            }else{
                                mScareOffSupport = false;
                                mScare = false;
                            }

                            // This only clears support and never sets it. A device with either
                            // person or motion detection keeps whatever value it already had.
                            if (!nvrInfo.pdSupport && !nvrInfo.mdSupport)
                                nvrInfo.support = false;
                        }
                    } else if (result.cmd == 501) {
                        synchronized (GlobalData.ltApiLocker) {
                            m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config()
                                    .fromXML(result.response);
                        }
                        //获取视频翻转情况
                        UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isOnvif = true;
                    portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                    portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                    portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);

                }
                break;
            case 4117:
                ((Integer) msg._msg_body).intValue();
                break;
            case 4118: {
                VideoState vs = (VideoState)msg._msg_body;
                int disp_ch = vs.disp_ch;
                // The state field carries a byte rate here, so dividing by 1024 gives KB/s: a
                // state of 2048 shows as "2.00 KB/s". Nothing is updated unless the channel is
                // already marked live by a 4100 state of 1.
                float speed = vs.state / 1024.0f;
                if (mChannels.get(disp_ch).isLivePlay) {
                    if (speed <= 0) {
                        mChannels.get(disp_ch).mNoStreamTimes += 1;
                        // Three reports in a row with no data force the speed overlay on and arm
                        // it for six reports. Any report with positive speed resets the run, so a
                        // single stalled report never shows it.
                        if (mChannels.get(disp_ch).mNoStreamTimes >= 3) {
                            mChannels.get(disp_ch).mNoStreamTimes = 0;
                            mChannels.get(disp_ch).mSpeedShowTimes = 6;
                            if (mShowSpeedLayouts[disp_ch].getVisibility() != View.VISIBLE) {
                                mShowSpeedLayouts[disp_ch].setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mChannels.get(disp_ch).mNoStreamTimes = 0;
                    }

                    // The countdown shows the rate for the armed reports, including this one, and
                    // hides the overlay once it reaches zero. With six armed, the overlay stays up
                    // for six reports and then disappears.
                    if (mChannels.get(disp_ch).mSpeedShowTimes > 0) {
                        mChannels.get(disp_ch).mSpeedShowTimes -= 1;

                        if (mShowSpeedLayouts[disp_ch].getVisibility() != View.VISIBLE) {
                            mShowSpeedLayouts[disp_ch].setVisibility(View.VISIBLE);
                        }

                        String s = String.format("%.2f", speed);
                        mShowSpeedTvList[disp_ch].setText(s + " KB/s");

                    } else {
                        if (mShowSpeedLayouts[disp_ch].getVisibility() == View.VISIBLE) {
                            mShowSpeedLayouts[disp_ch].setVisibility(View.GONE);
                        }
                    }
                }
            }
            break;
            case 4100:
                // Play-state events are dropped once onStop has run, so stopped channels don't
                // redraw or restart.
                if (mIsInBackground)
                    return;
                VideoState vs = (VideoState)msg._msg_body;
                if (vs.state == 1) {
                    PlayChannel ch = mChannels.get(vs.disp_ch);
                    ch.mBufferingTipLayout.setVisibility(View.GONE);
                    ch.mIvBackgroud.setVisibility(View.GONE);

                    ch.isLivePlay = true;
                    if (!mIsSDCardChecked) {
                        mIsSDCardChecked = true;
                    }
                } else if (vs.state == -1) {
                    PlayChannel ch = mChannels.get(vs.disp_ch);
                    ch.mBufferingTipLayout.setVisibility(View.GONE);
                    ch.mIvBackgroud.setVisibility(View.GONE);
                    _StopPlay(mChannels.get(vs.disp_ch));

                    mShowStreamInfo[vs.disp_ch].setText(R.string.tip_get_stream_timeout);
                    gettimeout_layouts[vs.disp_ch].setVisibility(View.VISIBLE);
                } else if (vs.state == 0) {
                    mChannels.get(vs.disp_ch).mIvBackgroud.setVisibility(View.VISIBLE);
                    mChannels.get(vs.disp_ch).mBufferingTipLayout.setVisibility(View.VISIBLE);

                   showPlayerBg(mChannels.get(vs.disp_ch).mIvBackgroud, mChannels.get(vs.disp_ch));

                } else if (vs.state == 2) {
                    // State 2 restarts the stream in place. The major stream is used only when
                    // CwUserClientData.playerStream has true for this uid. A missing entry falls
                    // back to the minor stream, with mPlayStream set to 0 for major and 1 for
                    // minor.
                    PlayChannel pChannel = mChannels.get(vs.disp_ch);
                    Log.i("P2pRealplayActivity", "Not timeout, retry play");
                    pChannel.player.stop();
                    boolean main = CwUserClientData.playerStream.get(pChannel.playUid) != null ? CwUserClientData.playerStream.get(pChannel.playUid) : false;
                    LVStreamType stream = null;
                    if (main) {
                        stream = LVStreamType.LV_STREAM_TYPE_MAJOR;
                        pChannel.mPlayStream = 0;
                    } else {
                        stream = LVStreamType.LV_STREAM_TYPE_MINOR;
                        pChannel.mPlayStream = 1;
                    }
                    pChannel.player.reset();
                    pChannel.player.setLiveDataSource(pChannel.playUid, stream, 1000);
                    pChannel.player.start();
                }
                updateCtrlBtnState();
                break;
            default:
                break;
        }
    }

    private void updateUI(int updateMode, NetSDK_PersonDetectAlarm personDetectAlarm){
        portrait_ctrl_btn15.setEnabled(true);
        if (updateMode == 1){
            try {
                if (nvrInfo.pdSupport){
                    // This must match the two arming schemes used when deploying and removing.
                    // With alarm_arming, only arming_flag "0" means disarmed. Otherwise both
                    // EnableDay and EnableNight must be "1" to count as armed.
                    if (nvrCaps.SystemConfigString.contains("alarm_arming")){
                        if (personDetectAlarm.arming_flag.equals("0")) {
                            alarmOpen = false;
                            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                            portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
                        } else {
                            alarmOpen = true;
                            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_enable);
                            portrait_ctrl_btn15.setBottomText(R.string.removal_alarm);
                        }
                    }else {
                        if (personDetectAlarm.EnableDay.equals("1") && personDetectAlarm.EnableNight.equals("1")){
                            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_enable);
                            portrait_ctrl_btn15.setBottomText(R.string.removal_alarm);
                            alarmOpen = true;
                        }else{
                            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                            portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
                            alarmOpen = false;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Modes other than 1 draw from mDeployOrRemoval, where "0" means disarmed.
            if (mDeployOrRemoval.equals("0")) {
                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
            }else{
                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_enable);
                portrait_ctrl_btn15.setBottomText(R.string.removal_alarm);
            }
        }

        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
        // When the device is shared by another user without settings support, the button is forced
        // to the disabled, disarmed look regardless of the config above.
        if(mMainDevice.sharedByOther){
            if(mMainDevice.isSettingsSupport)
                portrait_ctrl_btn15.setVisibility(View.VISIBLE);
            else{
                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
                portrait_ctrl_btn15.setEnabled(false);
            }

        }else{
            portrait_ctrl_btn15.setVisibility(View.VISIBLE);
        }
    }

    void dePloy(){
        if(nvrInfo.pdSupport) {
            // With the alarm_arming capability, arming is carried only by arming_flag and both
            // enable flags stay "1". Without it, the day and night enable flags themselves carry
            // the state. The toggle on the audio action is written in both cases.
            if (nvrCaps.SystemConfigString.contains("alarm_arming")) {
                nvrInfo.mPersonDetectAlarmCfg.EnableDay = "1";
                nvrInfo.mPersonDetectAlarmCfg.EnableNight = "1";
                nvrInfo.mPersonDetectAlarmCfg.arming_flag = "1";
            } else {
                nvrInfo.mPersonDetectAlarmCfg.EnableDay = "1";
                nvrInfo.mPersonDetectAlarmCfg.EnableNight = "1";
            }
            nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable = "1";
            nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.EnableNight = "1";

            nvrInfo.mPersonDetectAlarmCfg.addHead(false);
            String xmlData = nvrInfo.mPersonDetectAlarmCfg.toXMLString();
            // The channel is sent one higher than nvrInfo.channel, so channel 0 goes out as 1. The
            // XML is encoded as gb2312 below before sending.
            String strCmd = PrivateProtocolUtil.generateAJNormalConfigString(
                    (nvrInfo.channel + 1), "SYSTEM_CONFIG_SET_MESSAGE",
                    829, xmlData);

            PanelDevice panelDevice = new PanelDevice(nvrIotId);
            panelDevice.init(this, new IPanelCallback() {
                @Override
                public void onComplete(boolean error, Object o) {
                    // The send runs only when the callback's first argument is true. A false value
                    // only shows operation_fail and nothing reaches the device.
                    if(error){
                        try {
                            PrivateProtocolUtil.p2PSendXml(
                                    panelDevice, strCmd.getBytes("gb2312"),
                                    829
                                    , (result, result1) -> {
                                if (result)  {
                                    Toast.makeText(P2pRealplayActivity.this, getString(R.string.deploy_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pRealplayActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }else{
                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    void reMoval(){
        if(nvrInfo.pdSupport) {
            String xmlData = null;
            try {
                if (nvrCaps.SystemConfigString.contains("alarm_arming")) {
                    nvrInfo.mPersonDetectAlarmCfg.EnableDay = "1";
                    nvrInfo.mPersonDetectAlarmCfg.EnableNight = "1";
                    nvrInfo.mPersonDetectAlarmCfg.arming_flag = "0";
                } else {
                    nvrInfo.mPersonDetectAlarmCfg.EnableDay = "0";
                    nvrInfo.mPersonDetectAlarmCfg.EnableNight = "0";
                }
                nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable = "0";
                nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.EnableNight = "0";
                nvrInfo.mPersonDetectAlarmCfg.addHead(false);
                xmlData = nvrInfo.mPersonDetectAlarmCfg.toXMLString();
                String strCmd = PrivateProtocolUtil.generateAJNormalConfigString(
                        (nvrInfo.channel + 1), "SYSTEM_CONFIG_SET_MESSAGE",
                        829, xmlData);

                PanelDevice panelDevice = new PanelDevice(nvrIotId);
                panelDevice.init(this, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean error, Object o) {
                        // Same rule as when deploying: only a true first argument from the panel
                        // callback leads to the send.
                        if(error){
                            try {
                                PrivateProtocolUtil.p2PSendXml(panelDevice, strCmd.getBytes("gb2312"),
                                        829
                                        , (result, result1) -> {
                                    if (result) {
                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.removal_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                throw new RuntimeException(e);
                            }
                        }else{
                            Toast.makeText(P2pRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

}
