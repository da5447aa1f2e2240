package com.quarotec.androidp2pclientwithlt.live_player.ipc;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RegexUtils;

import ipc.android.sdk.com.NetSDK_Ele_Zoom;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MobileNetStatus;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live view of one device shown in up to four display channels. Player state arrives as EventBus
 * messages on the main thread, and playback is stopped in onStop and restarted in onStart.
 */
public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable {

    DeviceManager.Device mMainDevice;
    public static EventMsg.LanSettingExchangeResult result;

    String mMainDeviceUid, name = null, pwd = null;
    DialogTimeoutChecker timeoutChecker = null;
    LVLivePlayer child_player = null;

    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    private Runnable limitRun;
    Runnable mRun;
    private boolean mlimit;
    @BindView(R.id.btn_full_screen)
    ImgButton btn_full_screen;
    ImgButton btn_ori_normal;
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_v_flip;
    ImgButton btn_ori_rotate;
    ImgButton btn_scale_keep_ratio;
    ImgButton btn_scale_fill;
    @BindView(R.id.ptz_ctrl_view)
    PTZNewCtrlView ptz_ctrl_view;
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;
    private BubbleSeekBar bubble_seek_bar;

    private LVLiveIntercom liveIntercom;
    NetSDK_Ele_Zoom m_ele_zoom_config;
    NetSDK_SysControlString m_sys_ctrl_config;
    NetSDK_Media_Video_Config m_video_config;
    private String builtInIccid;
    private String iccid;
    private boolean setPtzVisible;
    boolean isPtzViewInit;
    boolean firstTimePlay;
    public ArrayList<PrePointBean> mPrePointBeans;
    PermissionsUtil permissionsUtil;

    LinearLayout[] gettimeout_layouts;
    TextView[] mShowStreamInfo;
    List<PlayChannel> mChannels;
    boolean mIsInBackground;
    int mPlayChNum;
    private int mDispChSel;

    /**
     * onDestroy releases exactly this many entries of mChannels.
     */
    private static int CHN_NUM = 4;

    /**
     * Posted with event 4100. disp_ch indexes mChannels, gettimeout_layouts and mShowStreamInfo.
     * The handled state values are 1, -1, 0 and 2.
     */
    public static class VideoState {
        public int disp_ch;
        public int state;

        public VideoState(int dispCh, int state) {
            super();
            this.disp_ch = dispCh;
            this.state = state;
        }
    }

    Handler mHandle;


    boolean mIsSDCardChecked;



    Timer mSDCardErrorFlash;



    @Override
    protected void onResume() {
        super.onResume();


        // Puts the traffic reminder back in its starting position each time the screen returns.
        if (isShowDueTo) {
            ToggleViewOutBound.resetView(ll_flow_remind, 0);
        }


        // Looked up again on every resume so the fields set below go to the current device object.
        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);
        // A stored phone-call preference selects intercom type 1; otherwise the type is 0.
        if (PreferencesStore.getPhoneCallState(this, mMainDevice.uid)) {
            mMainDevice.voiceIntercomType = 1;
        } else {
            mMainDevice.voiceIntercomType = 0;
        }
        if (setPtzVisible) {
            initPtzView(mMainDevice.allCaps, mMainDeviceUid);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pending callbacks are removed before the players are released, so none of them runs
            // against a released player.
            mHandle.removeCallbacks(mRun);
            mLimitHandler.removeCallbacks(limitRun);
            mtimeHandler.removeMessages(1);
            GlobalData.isActiveCalling = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        liveIntercom.stop();
        liveIntercom.release();

        Log.w("P2pIPCRealplayActivity", "onDestroy");
        if (mSDCardErrorFlash != null) {
            mSDCardErrorFlash = null;
        }

        if (permissionsUtil != null) {
            permissionsUtil = null;
        }
        // Each player is released and its render view dropped so the activity's views are not held
        // after destroy.
        if (mChannels != null && mChannels.size() > 0) {
            for (int i = 0; i < CHN_NUM; i++) {
                PlayChannel channel = mChannels.get(i);
                channel.player.release();
                channel.mRenderView = null;
            }
        }
        if (liveIntercom != null) {
            liveIntercom.stop();
            liveIntercom = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events are only received while the
        // activity is visible.
        EventBus.getDefault().register(this);
        mIsInBackground = false;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        // On any network other than Wi-Fi, the data-usage tip is shown for 4 seconds (4 * 1000
        // ms).
        if (!XWifiManager.GetNetworkType(P2pIPCRealplayActivity.this).equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            }, 4 * 1000);
        }
        // When returning from onStop, restarts what stopAll stopped. With four channels all of
        // them restart; otherwise only the selected display channel does.
        if (!firstTimePlay) {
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
        initPtzView(mMainDevice.allCaps, mMainDeviceUid);
    }

    /**
     * Each channel is stopped in its own try block, so one failure does not leave the remaining
     * channels playing.
     */
    void stopAll() {
        if (mChannels != null && mChannels.size() > 0) {
            for (PlayChannel channel : mChannels) {
                try {
                    _StopPlay(channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private EffectInVisiableHandler mtimeHandler;

    @Override
    protected void onStop() {
        super.onStop();
        // Posted before unregistering, while this activity is still a subscriber.
        EventBus.getDefault().post(new EventMsg(66563, ""));
        // From here on, 4100 state events return early without touching the views.
        mIsInBackground = true;
        EventBus.getDefault().unregister(this);
        stopAll();
    }

    /**
     * Mode 0 fits the video and any other value fills the view. Only the player of the selected
     * display channel changes. Both buttons are reset first so only one ends up highlighted.
     */
    private void UpdatePlayScaleMode(int mode) {
        btn_scale_fill.setColors(color_press_bg, color_text);
        btn_scale_keep_ratio.setColors(color_press_bg, color_text);
        if (mode == 0) {
            btn_full_screen.setImageResource(R.drawable.video_center);
            btn_scale_keep_ratio.setColors(color_press_bg, color_text_pressed);
            mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            btn_full_screen.setImageResource(R.drawable.video_fill);
            btn_scale_fill.setColors(color_press_bg, color_text_pressed);
            mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }

    int color_text;
    int color_press_bg;
    int color_text_pressed;

    /**
     * Exactly one of the four buttons is highlighted. Horizontal plus vertical flip equals a 180
     * degree rotation, so that case highlights the rotate button.
     */
    private void UpdateVideoFlip(boolean bHFlip, boolean bVFlip) {
        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);

        if (bHFlip && bVFlip) {
            btn_ori_rotate.setColors(color_press_bg, color_text_pressed);
        } else if (bHFlip && !bVFlip) {
            btn_ori_h_flip.setColors(color_press_bg, color_text_pressed);
        } else if (!bHFlip && bVFlip) {
            btn_ori_v_flip.setColors(color_press_bg, color_text_pressed);
        } else {
            btn_ori_normal.setColors(color_press_bg, color_text_pressed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        switch (msg._msg_type) {
            case 4117: {
                try {
                    int nState = (Integer) msg._msg_body;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            case 4100: {
                if (mIsInBackground) {
                    return;
                }

                VideoState state = (VideoState) msg._msg_body;

                Log.d("dogcat", "Event: " + state.disp_ch + ",mChannels.get(state.disp_ch).mIvBackgroud:" + mChannels.get(state.disp_ch).mIvBackgroud.getId());
                // State 1 means frames are arriving: the buffering tip and background are hidden.
                if (1 == state.state) {
                    mChannels.get(state.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);
                    mChannels.get(state.disp_ch).mIvBackgroud.setVisibility(View.GONE);
                    mChannels.get(state.disp_ch).isLivePlay = true;
                    if (!mIsSDCardChecked) {
                        mIsSDCardChecked = true;
                    }
                } else if (-1 == state.state) {
                    mChannels.get(state.disp_ch).mIvBackgroud.setVisibility(View.GONE);
                    mChannels.get(state.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);
                    _StopPlay(mChannels.get(state.disp_ch));
                    gettimeout_layouts[state.disp_ch].setVisibility(View.VISIBLE);
                    // While mlimit is set, the timeout text is left blank. Clearing it afterwards
                    // means only this one failure is shown blank.
                    if (mlimit) {
                        mShowStreamInfo[state.disp_ch].setText("");
                    } else {
                        mShowStreamInfo[state.disp_ch].setText(R.string.tip_get_stream_timeout);
                    }

                    mlimit = false;
                } else if (0 == state.state) {
                    mChannels.get(state.disp_ch).mIvBackgroud.setVisibility(View.VISIBLE);
                    mChannels.get(state.disp_ch).mBufferingTipLayout.setVisibility(View.VISIBLE);
                    showPlayerBg(mChannels.get(state.disp_ch).mIvBackgroud, mChannels.get(state.disp_ch));
                } else if (state.state == 2) {
                    PlayChannel channel = mChannels.get(state.disp_ch);
                    channel.player.stop();

                    boolean bVideoStream = false;
                    Boolean value = PreferencesStore.getVideoStream(this, channel.playUid);
                    if (value != null) {
                        bVideoStream = value;
                    }
                    LVStreamType streamType = null;
                    if (bVideoStream) {
                        streamType =
                                LVStreamType.LV_STREAM_TYPE_MAJOR;
                        channel.mPlayStream = 0;
                    } else {
                        streamType =
                                LVStreamType.LV_STREAM_TYPE_MINOR;
                        channel.mPlayStream = 1;
                    }

                    // The player is stopped and reset before the new data source is set, then
                    // started again.
                    channel.player.reset();
                    channel.player.setLiveDataSource(channel.playUid, streamType, 3000);
                    channel.player.start();


                }
                // Runs after every state change so the control buttons follow the current playing
                // state.
                updateCtrlBtnState();
            }
            break;
            case 66326: {
                // A reading of zero or below leaves the previous power display unchanged.
                if (mMainDevice.electricity > 0) {
                    setPowerDisplay(mMainDevice.electricity);
                }
            }
            break;
            case 12308: {
                try {
                    int channelNo = (Integer) msg._msg_body;
                    // Only channel 0 updates the 3D positioning flag.
                    if (channelNo == 0) {
                        isPosition3d = CurrentCtrl.getInstance().getCurrentCtrl().position3DSupport;

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 12289: {
                try {

                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    // Assigned to the static field before the null check, so a null body also
                    // clears the shared result.
                    this.result = result;
                    if (result == null) {
                        return;
                    }
                    // SIM card ICCID of the device, used for the traffic query
                    if (result.cmd == 1037) {
                        NetSDK_MobileNetStatus obj =
                                (NetSDK_MobileNetStatus) (new NetSDK_MobileNetStatus().fromXML(this.result.response));
                        this.builtInIccid = obj.ICCID;
                        // The traffic query only runs when no ICCID is already known and the
                        // device reports a non-empty one.
                        if (TextUtils.isEmpty(iccid) && !TextUtils.isEmpty(this.builtInIccid)) {
                            if (!TextUtils.isEmpty(this.builtInIccid)) {

                                ll_flow_remind.setVisibility(View.VISIBLE);

                            }
                            // trim the ICCID to 19 or 20 characters depending on its prefix
                            String iit = " ";
                            // An ICCID shorter than the cut length throws; the outer catch
                            // swallows it and no traffic request is made.
                            if (RegexUtils.isMatch("^(8986)(03|11).*$", builtInIccid)) {
                                iit = builtInIccid.substring(0, 19);
                            } else {
                                iit = builtInIccid.substring(0, 20);
                            }
                            // The account key is sent as pwd + "@" + name.
                            requestTraffic(iit, pwd + "@" + name);

                        }
                    }

                    // Only channel -1 responses carry the settings handled below.
                    if (this.result.channel == -1) {
                        if (result.cmd == 501) {
                            synchronized (GlobalData.ltApiLocker) {
                                m_video_config =
                                        (NetSDK_Media_Video_Config) (new NetSDK_Media_Video_Config().fromXML(this.result.response));
                            }
                            // A flip value of "0" means off; any other value means on.
                            boolean bHFlip = !m_video_config.capture.HFlip.equals("0");
                            boolean bVFlip = m_video_config.capture.VFlip.equals("0") ? false : true;
                            UpdateVideoFlip(bHFlip, bVFlip);
                        } else if (result.cmd == 1020) {
                            if (!TextUtils.isEmpty(this.result.response)) {
                                m_sys_ctrl_config = (NetSDK_SysControlString) new NetSDK_SysControlString().fromXML(this.result.response);
                                if (m_sys_ctrl_config != null) {
                                    // Capabilities are merged only when they differ from the
                                    // cached ones. The PTZ view is built once; if building it
                                    // throws, it is built again with empty capabilities.
                                    if (!m_sys_ctrl_config.SystemConfigString.equals(mMainDevice.allCaps)) {
                                        DeviceManager.addCapFuns(mMainDevice, m_sys_ctrl_config.SystemConfigString);
                                        if (!isPtzViewInit) {
                                            try {
                                                initPtzView(m_sys_ctrl_config.SystemConfigString, mMainDeviceUid);
                                                initScareOff(2, m_sys_ctrl_config.SystemConfigString);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                initPtzView("", "");
                                                initScareOff(2, "");
                                            }

                                        }
                                    }

                                }
                            }
                        } else if (result.cmd == 1126) {
                            m_ele_zoom_config = (NetSDK_Ele_Zoom) NetSDK_Ele_Zoom.fromXML(this.result.response);
                            // A non-numeric zoom multiple throws and is caught below, leaving the
                            // slider where it was.
                            bubble_seek_bar.setProgress(Float.parseFloat(m_ele_zoom_config.CurrentMultiple));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;

            default:
                break;
        }
    }

    private boolean isShowDueTo;


    private void showPresetListState() {
        // Cleared first so repeated calls do not duplicate entries.
        mPrePointBeans.clear();
        if (mMainDevice.getPrePointList() != null) {
            try {
                JSONArray jsonArray = new JSONArray(mMainDevice.getPrePointList().toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    PrePointBean prePointBean = new PrePointBean();
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    prePointBean.setPrePointValue(jsonObject.getInt("PresetNum"));
                    prePointBean.setName(jsonObject.getString("PresetName"));
                    prePointBean.setCheck(false);
                    // IsHome is optional; when it is missing, the bean keeps its default home
                    // value.
                    try {
                        prePointBean.setHomePoint(jsonObject.getInt("IsHome"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPrePointBeans.add(prePointBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

            // A preset's picture is the file named "<PresetNum>.jpg" in the device's preset
            // directory. If that directory does not exist, the bean has no picture path.
            for (int i = 0; i < mPrePointBeans.size(); i++) {
                PrePointBean bean = mPrePointBeans.get(i);
                bean.setIotId(mMainDeviceUid);
                File dir = new File(DCIM_Util.getPrePointPicPathDir(mMainDeviceUid));
                if (!dir.exists()) {
                    continue;
                } else {
                    List<File> files = FileUtils.listFilesInDir(dir.getAbsolutePath());
                    for (int j = 0; j < files.size(); j++) {
                        File file = files.get(j);
                        String name = bean.getPrePointValue() + ".jpg";
                        if (file.getName().equals(name)) {
                            bean.setPicPath(file.getAbsolutePath());
                        }

                    }
                }
            }
            // Reached only when a preset list exists. With no list, the local list is emptied but
            // the adapter keeps its old data.
            ptz_ctrl_view.prePointAdapter.setData(mPrePointBeans);
        }


    }



    private boolean isPosition3d;


    /**
     * Stops the timeout checker and the child player. Always returns true.
     */
    public boolean stopPlay() {
        Log.i("P2pIPCRealplayActivity", "Stop play");
        try {
            if (timeoutChecker != null) {
                timeoutChecker.stop();
            }
            timeoutChecker = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (child_player != null) {
            child_player.stop();
            child_player.release();
        }

        return true;

    }
}
