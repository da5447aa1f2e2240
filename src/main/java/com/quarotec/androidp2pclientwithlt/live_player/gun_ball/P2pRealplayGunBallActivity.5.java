package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.components.PTZNewGunBallCtrlView;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MobileNetStatus;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    public static EventMsg.LanSettingExchangeResult result;

    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;// channel 0
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;// channel 1

    @BindView(R.id.tv_show_stream_info0)
    TextView tv_show_stream_info0;// channel 0

    @BindView(R.id.tv_show_stream_info1)
    TextView tv_show_stream_info1;// channel 1

    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;// channel 0

    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;// channel 1

    @BindView(R.id.id_show_speed_layout1)
    LinearLayout show_speed_layout1;// channel 1

    @BindView(R.id.tv_show_speed1)
    TextView tv_show_speed1;// channel 1
    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;// channel 0
    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;// channel 1

    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;

    @BindView(R.id.id_time_show)
    TextView tv_time_show;

    @BindView(R.id.id_ptz_location)
    RelativeLayout id_ptz_location;

    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;// channel 0
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;// channel 1

    @BindView(R.id.ptz_ctrl_view)
    PTZNewGunBallCtrlView ptz_ctrl_view;

    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;

    /**
     * disp_ch and state come from the connect id and the player state. For the speed event, state
     * holds bytes per second instead.
     */
    static class VideoState
    {
        protected VideoState(int connect_id, int state) {
            this.disp_ch = connect_id;
            this.state = state;
        }

        public int disp_ch;
        public int state;
    }

    Thread mUpdateTimeThread;
    SimpleDateFormat format0;
    boolean mIsInBackground;
    boolean mIsSDCardChecked;
    String mMainDeviceUid;
    String mDeployOrRemoval;
    Handler mHandle;
    boolean firstTimePlay;

    private PlayChannel chn0, chn1;
    private LVLiveIntercom liveIntercom;
    private String builtInIccid;
    private boolean isTouchPtzDirection;

    LanSettingCtrl mCtrl;
    NetSDK_Media_Video_Config m_video_config;

    DeviceManager.Device mMainDevice;
    NvrInfo nvrInfo;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Playback and the clock thread are stopped before the players are released. Unregistering
        // first keeps player events from reaching the handler during teardown.
        stopAll();
        if (chn0 != null) {
            chn0.player.release();
            render_view0 = null;
        }

        if (chn1 != null) {
            chn1.player.release();
            render_view1 = null;
        }
        Log.w("P2pRealplayGunBall", "onDestroy");

        if(mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }

        if(nvrInfo != null) {
            nvrInfo = null;
        }

        isTouchPtzDirection = false;
        if (liveIntercom != null) {
            liveIntercom.release();
            liveIntercom = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsInBackground = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            switchScreenOrientation(true);
        else
            switchScreenOrientation(false);

        String note = XWifiManager.GetNetworkType(this);
        if (!note.equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);

            // The traffic tip shows only on non-WiFi networks and hides itself after 4000 ms.
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            };
            handler.postDelayed(runnable, 4000);
        }

        // After the first start, later starts restart both channels, since onStop stopped them.
        if (firstTimePlay == false) {
            try {
                _StartPlay(chn0);
                _StartPlay1(chn1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // A new clock thread is made on every start; stopAll interrupts the previous one.
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // -1 never matches a Calendar weekday, so the weekday name is set on the
                        // first pass. After that it is set only when the day changes.
                        int local_weekday = -1;
                        while(true) {
                            Thread.sleep(500);//ms
                            //time
                            int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_play_time_show.setText(format0.format(Calendar.getInstance().getTime()));
                                }
                            });

                            if (local_weekday != weekday) {
                                //weekday
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String week_name = ExtraFunction.getWeekDayName(P2PApplication.getInstance(), weekday);
                                        tv_time_show.setText(week_name);

                                    }
                                });

                                local_weekday = weekday;

                            }
                        }

                    } catch (Exception e) {
                        // interrupted by stopAll
                        return;
                    }
                }
            });
            mUpdateTimeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // mMainDevice must be set before onStart. The PTZ view is set up only when the device
        // reports gun-ball capabilities.
        if (!TextUtils.isEmpty(mMainDevice.gunBallCaps)) {
            initPtzView(mMainDevice.gunBallCaps, mMainDeviceUid);
        }

    }

    /**
     * stopAll is safe to call more than once; each step checks for null first. It is called from
     * onStop, onDestroy and the player timeouts.
     */
    void stopAll() {
        if (chn0 != null)
            _StopPlay(chn0);

        if (chn1 != null)
            _StopPlay1(chn1);

        if(mUpdateTimeThread != null){
            mUpdateTimeThread.interrupt();
        }

        if(ptz_ctrl_view != null) {
            ptz_ctrl_view.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // This message is posted before playback stops, so its receivers run while the players are
        // still active.
        EventBus.getDefault().post(new EventMsg(66563, ""));

        stopAll();
        // From here on, player state events are ignored until onStart clears the flag.
        mIsInBackground = true;
        isTouchPtzDirection = false;
    }

    /**
     * Mode 0 fits the video inside the view and any other value fills it. Both channels must
     * exist.
     */
    private void UpdatePlayScaleMode(int mode) {
        if (mode == 0) {
            chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
            chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        //msg handler
        switch (msg._msg_type) {
            case 4100:
                if (mIsInBackground)
                    return;
                VideoState videoState = (VideoState)msg._msg_body;
                // state: 1 playing, -1 stream timeout, 0 buffering, 2 stopped without timeout
                if (videoState.state == 1) {
                    Log.d("P2pRealplayGunBall", "播放器0开始播放=======");
                    try {
                        get_timeout_layout0.setVisibility(View.GONE);
                        layout_bufferingTip0.setVisibility(View.GONE);
                        ivPlayerBackgroud1.setVisibility(View.GONE);
                        chn0.isLivePlay = true;

                        // This flag is set once, by whichever channel first reaches playing.
                        if(!mIsSDCardChecked) {
                            mIsSDCardChecked = true;
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }else if(videoState.state == -1){
                    layout_bufferingTip0.setVisibility(View.GONE);
                    ivPlayerBackgroud1.setVisibility(View.GONE);
                    // The timeout text is set only if this channel never reached playing;
                    // otherwise the layout keeps its earlier text.
                    if(!chn0.isLivePlay) {
                        tv_show_stream_info0.setText(R.string.tip_get_stream_timeout);
                    }
                    _StopPlay(chn0);
                    get_timeout_layout0.setVisibility(View.VISIBLE);
                } else if (videoState.state == 0) {
                    Log.d("P2pRealplayGunBall", "Event:播放器0缓冲中");
                    showPlayerBg();
                    layout_bufferingTip0.setVisibility(View.VISIBLE);

                } else if (videoState.state == 2) {
                    // The stop, reset, set-source, start order rebuilds the player from scratch. A
                    // missing stream preference falls back to the minor stream, and mPlayStream
                    // records the choice as 0 for major, 1 for minor.
                    Log.i("P2pRealplayGunBall", "Not timeout, retry play");
                    chn0.player.stop();
                    Boolean isMajorStream = PreferencesStore.getVideoStream(P2pRealplayGunBallActivity.this, chn0.playUid);
                    LVStreamType stream = isMajorStream == null ? LVStreamType.LV_STREAM_TYPE_MINOR : (isMajorStream ? LVStreamType.LV_STREAM_TYPE_MAJOR : LVStreamType.LV_STREAM_TYPE_MINOR);
                    if (stream == LVStreamType.LV_STREAM_TYPE_MAJOR)
                        chn0.mPlayStream = 0;
                    else
                        chn0.mPlayStream = 1;

                    chn0.player.reset();
                    chn0.player.setLiveDataSource(chn0.playUid, stream, 1000);
                    chn0.player.start();
                }
                updateCtrlBtnState();
                break;
            // The speed report reuses VideoState with state as bytes per second, so 2048 shows as
            // "2.00 KB/s". Only channel 1 is tracked, and only after it has played.
            case 4118:
                Object videoSpeed;
                videoSpeed = msg._msg_body;
                float speedKbps = (float)(((VideoState)videoSpeed).state) / 1024.0f;
                if (chn1.isLivePlay) {
                    if (speedKbps <= 0.00f) {
                        chn1.mNoStreamTimes++;
                        // After three zero-speed reports in a row, the speed label shows for the
                        // next six reports, counting this one, since the counter is decremented
                        // just below. Any nonzero report restarts the zero count.
                        if (chn1.mNoStreamTimes >= 3) {
                            chn1.mNoStreamTimes = 0;
                            chn1.mSpeedShowTimes = 6;
                            if (show_speed_layout1.getVisibility() != View.VISIBLE)
                                show_speed_layout1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        chn1.mNoStreamTimes = 0;
                    }
                    if (chn1.mSpeedShowTimes > 0) {
                        chn1.mSpeedShowTimes--;
                        if (show_speed_layout1.getVisibility() != View.VISIBLE)
                            show_speed_layout1.setVisibility(View.VISIBLE);

                        String speedText = String.format("%.2f", speedKbps);
                        tv_show_speed1.setText(speedText + " KB/s");
                    } else {
                        if (show_speed_layout1.getVisibility() == View.VISIBLE)
                            show_speed_layout1.setVisibility(View.GONE);
                    }
                }
                break;

            case 65601:
                if (mIsInBackground)
                    return;
                videoState = (VideoState)msg._msg_body;
                if (videoState.state == 1) {
                    Log.d("P2pRealplayGunBall", "播放器1开始播放=======");
                    try {
                        get_timeout_layout1.setVisibility(View.GONE);
                        layout_bufferingTip1.setVisibility(View.GONE);
                        ivPlayerBackgroud2.setVisibility(View.GONE);

                        chn1.isLivePlay = true;
                        // PTZ location controls appear only once channel 1 is playing.
                        id_ptz_location.setVisibility(View.VISIBLE);
                        if(!mIsSDCardChecked) {
                            mIsSDCardChecked = true;
                        }

                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                } else if(videoState.state == -1){
                    layout_bufferingTip1.setVisibility(View.GONE);
                    ivPlayerBackgroud2.setVisibility(View.GONE);
                    boolean connected = chn1.isLivePlay;
                    Log.d("P2pRealplayGunBall", "Event:取流超时=" + connected);
                    if(!connected) {
                        tv_show_stream_info1.setText(R.string.tip_get_stream_timeout);
                    }
                    _StopPlay1(chn1);
                    get_timeout_layout1.setVisibility(View.VISIBLE);
                } else if (videoState.state == 0) {
                    Log.d("P2pRealplayGunBall", "Event:播放器1缓冲中");
                    showPlayerBg1();
                    layout_bufferingTip1.setVisibility(View.VISIBLE);

                } else if (videoState.state == 2) {
                    Log.i("P2pRealplayGunBall", "Not timeout, retry play");
                    chn1.player.stop();
                    Boolean isMajorStream = PreferencesStore.getVideoStream(P2pRealplayGunBallActivity.this, chn1.playUid);
                    LVStreamType stream = isMajorStream == null ? LVStreamType.LV_STREAM_TYPE_MINOR : (isMajorStream ? LVStreamType.LV_STREAM_TYPE_MAJOR : LVStreamType.LV_STREAM_TYPE_MINOR);
                    if (stream == LVStreamType.LV_STREAM_TYPE_MAJOR)
                        chn1.mPlayStream = 0;
                    else
                        chn1.mPlayStream = 1;

                    chn1.player.reset();
                    chn1.player.setLiveDataSource(chn1.playUid, stream, 1000);
                    chn1.player.start();
                }
                updateCtrlBtnState();
                break;
            case 4117:
                int ch_rec_start = (int)msg._msg_body;
                break;
            // LAN-setting replies are told apart by cmd. The outer catch swallows parse failures
            // and null fields, so a bad reply only leaves the earlier state in place.
            case 12289:
                try {

                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                    if (result.cmd == 1037)
                    {
                        NetSDK_MobileNetStatus netSDK_mobileNetStatus = new NetSDK_MobileNetStatus();
                        NetSDK_MobileNetStatus mobileNetStatus = (NetSDK_MobileNetStatus) netSDK_mobileNetStatus.fromXML(result.response);
                        builtInIccid = mobileNetStatus.ICCID;
                    }

                    if (result.cmd == 808){
                        NetSDK_PersonDetectAlarm tmp = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm
                                .fromXML(result.response);
                        nvrInfo.mPersonDetectAlarmCfg = tmp;
                    } else if (result.cmd == 1020) {
                        // Parsing and the nvrInfo updates run under the shared ltApiLocker lock.
                        synchronized (GlobalData.ltApiLocker) {
                            try {
                                NetSDK_SysControlString tmpSS = (NetSDK_SysControlString) new NetSDK_SysControlString()
                                        .fromXML(result.response);

                                nvrInfo.mSysCtrlStr = tmpSS;
                                if (tmpSS.SystemConfigString.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON) ||
                                        tmpSS.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD)) {
                                    // The person-detect config (808) is fetched only if it has not
                                    // been loaded yet.
                                    nvrInfo.pdSupport = true;
                                    if (nvrInfo.pdSupport) {
                                        if (nvrInfo.mPersonDetectAlarmCfg == null) {
                                            mCtrl.P2PGetDevConfig(808, null);
                                        }
                                    }
                                }

                                // support drops to false when neither person nor motion detection
                                // is available, and also when this reply cannot be parsed.
                                if (!nvrInfo.pdSupport && !nvrInfo.mdSupport)
                                    nvrInfo.support = false;

                            } catch (Exception e) {
                                e.printStackTrace();
                                try{
                                    nvrInfo.support = false;
                                }catch (Exception e1) {e1.printStackTrace();}
                            }

                        }
                    } else if (result.cmd == 829) {
                        // The deploy or removal value goes to day, night and audio enable alike.
                        // It needs the 808 config to be loaded already.
                        if (nvrInfo.pdSupport) {
                            nvrInfo.mPersonDetectAlarmCfg.EnableDay = mDeployOrRemoval;
                            nvrInfo.mPersonDetectAlarmCfg.EnableNight = mDeployOrRemoval;
                            nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable=mDeployOrRemoval;
                        }
                    }  else if (result.cmd == 501) {

                        synchronized (GlobalData.ltApiLocker) {
                            NetSDK_Media_Video_Config config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                            m_video_config = config;
                        }

                        // Flip values other than "0" count as enabled.
                        UpdateVideoFlip((!m_video_config.capture.HFlip.equals("0")), (!m_video_config.capture.VFlip.equals("0")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

}
