package com.quarotec.androidp2pclientwithlt.live_player.ipc;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.blankj.utilcode.util.RegexUtils;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Live view over mRealDevList, shown either as one window or as a 2x2 grid of PlayChannel windows.
 */
public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable {

    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.play_win_line1)
    LinearLayout play_win_line1;
    @BindView(R.id.play_win_line2)
    LinearLayout play_win_line2;
    private int mDispChSel;// 当前选中的窗口
    private boolean mScare;// 是否开启防盗防丢，默认不开启
    private boolean isOnline; // 判断设备是否在线，是否可以拨打对讲
    private int mIPCTotalChannelNum; // 设备实际通道号
    private int isSelectDev;
    private LinearLayout ll_bubble_seekbar;//气泡拖动条
    @BindView(R.id.ll_show_ele_zoom)
    LinearLayout ll_show_ele_zoom;


    @BindView(R.id.ll_power_display)
    LinearLayout ll_power_display;//电量显示
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;// 音频输出动画
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;// 流量提醒

    static int DEFAULT_SPLIT_NUM = 1;
    private static int CHN_NUM = 4;
    RelativeLayout render_layout[];
    private CwCloudClient.DeviceCloudInfo cloudInfo;
    @BindView(R.id.ll_cloud_remind)
    FrameLayout ll_cloud_remind; // 云存储提醒

    boolean isInFullScreen;
    boolean onViewAnimate;
    private boolean isSupportEleZoom; //是否支持电子放大，默认false不支持
    private boolean isSupportDigitZoom; //是否支持数字放大，默认false
    private LVLiveIntercom liveIntercom;
    NetSDK_Media_Video_Config m_video_config;
    private String iccid;

    String title = null;
    String uid = null;
    String name = null;
    String pwd = null;
    DeviceManager.Device mMainDevice;
    LanSettingCtrl mCtrl;

    List<HomeDeviceListAdapter2.DeviceInfo> mRealDevList = new ArrayList<>();
    private int mPlayIPCChannelStart = 0;
    List<PlayChannel> mChannels;
    int mPlayChNum;

    String mTitle;

    Handler mHandle;
    Runnable mRun1;
    private boolean isFourScreen;
    public static EventMsg.LanSettingExchangeResult result;

    /**
     * Rebuilds the play grid for 1 or 4 windows and records split_num in mPlayChNum, which the
     * paging and selection code branch on.
     */
    void ChangeSplitViews(int disp_ch_sel, int split_num) {
        mPlayChNum = split_num;
        if (split_num == 1) {
            // 单分屏
            toolbar_title.setText(mChannels.get(isSelectDev).playTitle);

            // Single screen: stop and hide every window except disp_ch_sel. Windows 0 and 1 sit in
            // line 1 and windows 2 and 3 in line 2, so the row that does not hold the selection is
            // hidden.
            for (int i = 0; i < CHN_NUM; i++) {
                if (i != disp_ch_sel) {
                    _StopPlay(mChannels.get(i));
                    render_layout[i].setVisibility(View.GONE);
                }
            }
            if (disp_ch_sel < 2) {
                play_win_line2.setVisibility(View.GONE);
            } else {
                play_win_line1.setVisibility(View.GONE);
            }

            ChangeSelectWin(isSelectDev);
        } else {
            // 4分屏
            toolbar_title.setText(mChannels.get(isSelectDev).playTitle);
            ll_bubble_seekbar.setVisibility(View.INVISIBLE);
            ll_show_ele_zoom.setVisibility(View.INVISIBLE);

            // Clear all four windows first, so any window with no device behind it past the end of
            // the list shows nothing from the previous page.
            for (int i = 0; i < 4; i++) {
                PlayChannel channel = mChannels.get(i);
                channel.playTitle = "";
                channel.playUid = "";
                channel.username = "";
                channel.password = "";
                channel.play_ch = 0;
            }

            play_win_line1.setVisibility(View.VISIBLE);
            play_win_line2.setVisibility(View.VISIBLE);

            int size = mRealDevList.size();
            // Fill the four windows from mPlayIPCChannelStart. For example, with 6 devices and a
            // start of 4, only windows 0 and 1 get devices, and windows 2 and 3 keep the empty
            // values set above.
            if (size - this.mPlayIPCChannelStart >= 4) {
                int index = 0;
                for (int i = this.mPlayIPCChannelStart; i < (this.mPlayIPCChannelStart + 4); i++) {
                    HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(i);
                    PlayChannel channel = mChannels.get(index++);
                    try {
                        channel.playTitle = deviceInfo.title;
                        channel.playUid = deviceInfo.uid;
                        channel.initHelper();
                        channel.username = deviceInfo.username;
                        channel.password = deviceInfo.password;
                        channel.play_ch = this.mPlayIPCChannelStart + i;
                    } catch (Exception e) {
                        e.printStackTrace();
                        channel.playTitle = "";
                        channel.playUid = "";
                        channel.username = "";
                        channel.password = "";
                        channel.play_ch = 0;
                    }
                }
            } else {
                int index = 0;
                for (int i = this.mPlayIPCChannelStart; i < size; i++) {
                    PlayChannel channel = mChannels.get(index++);
                    try {
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(i);
                        channel.playTitle = deviceInfo.title;
                        channel.playUid = deviceInfo.uid;
                        channel.initHelper();
                        channel.username = deviceInfo.username;
                        channel.password = deviceInfo.password;
                        channel.play_ch = this.mPlayIPCChannelStart + i;
                    } catch (Exception e) {
                        e.printStackTrace();
                        channel.playTitle = "";
                        channel.playUid = "";
                        channel.username = "";
                        channel.password = "";
                        channel.play_ch = 0;
                    }
                }
            }

            ChangeSelectWin(0);

            // All four windows are started, including empty ones, and set to fill mode.
            for (int i = 0; i < 4; i++) {
                _StartPlay(mChannels.get(i));
                render_layout[i].setVisibility(View.VISIBLE);
                mChannels.get(i).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            }
        }
        updateCtrlBtnState();
    }

    /**
     * Loads the page of up to four devices starting at list index channel and starts all four
     * windows.
     */
    private void changePage(int channel) {
        int size = mRealDevList.size();
        for (int k = 0; k < 4; k++) {
            PlayChannel channel1 = mChannels.get(k);
            channel1.playTitle = "";
            channel1.playUid = "";
            channel1.username = "";
            channel1.password = "";
            channel1.play_ch = 0;
        }
        if (size - channel >= 4) {
            int index = 0;
            for (int i = channel; i < (channel + 4); i++) {
                HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(i);
                PlayChannel channel1 = mChannels.get(index++);
                try {
                    channel1.playTitle = deviceInfo.title;
                    channel1.playUid = deviceInfo.uid;
                    channel1.initHelper();
                    channel1.username = deviceInfo.username;
                    channel1.password = deviceInfo.password;
                    channel1.play_ch = channel + i;
                } catch (Exception e) {
                    e.printStackTrace();
                    channel1.playTitle = "";
                    channel1.playUid = "";
                    channel1.username = "";
                    channel1.password = "";
                    channel1.play_ch = 0;
                }
            }
        } else {
            int index = 0;
            for (int i = channel; i < size; i++) {
                HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(i);
                PlayChannel channel1 = mChannels.get(index++);
                try {
                    channel1.playTitle = deviceInfo.title;
                    channel1.playUid = deviceInfo.uid;
                    channel1.initHelper();
                    channel1.username = deviceInfo.username;
                    channel1.password = deviceInfo.password;
                    channel1.play_ch = channel + i;
                } catch (Exception e) {
                    e.printStackTrace();
                    channel1.playTitle = "";
                    channel1.playUid = "";
                    channel1.username = "";
                    channel1.password = "";
                    channel1.play_ch = 0;
                }
            }
        }

        toolbar_title.setText(mTitle);

        play_win_line1.setVisibility(View.VISIBLE);
        play_win_line2.setVisibility(View.VISIBLE);

        for (int i = 0; i < 4; i++) {
            render_layout[i].setVisibility(View.VISIBLE);
            _StartPlay(mChannels.get(i));
        }

        ChangeSelectWin(0);
        updateCtrlBtnState();
    }

    /**
     * Shows the title of new_win_sel and draws the selection frame; the frame appears only in
     * four-window mode.
     */
    void ChangeSelectWin(int new_win_sel) {
        toolbar_title.setText(mChannels.get(new_win_sel).playTitle);
        // 选中频道的标题显示
        int margin = 2;
        margin = DensityUtils.dp2px(this, margin);

        for (int i = 0; i < CHN_NUM; i++) {
            render_layout[i].setBackgroundColor(Color.rgb(240, 240, 240));
            render_layout[i].setPadding(0, 0, 0, 0);
        }
        // 单分屏，不显示选中框
        if (mPlayChNum == 1) {
            return;
        }
        mDispChSel = new_win_sel;

        render_layout[mDispChSel].setBackgroundColor(getResources().getColor(R.color.color_channel_win_selected_bg));

        // The 2 dp padding lets the highlight colour show as a frame around the selected window.
        render_layout[mDispChSel].setPadding(margin, margin, margin, margin);
        updateCtrlBtnState();
    }

    private String getIccid(DeviceManager.Device device) {
        try {
            if (device.isQuectelSimCardSupport) {
                String iccid = device.iccid;
                // Numbers that start with 8986 followed by 03 or 11 keep their first 19
                // characters; all others keep 20. A null or shorter iccid throws, is caught, and
                // the method returns null, as it does when the device has no SIM support.
                boolean b = RegexUtils.isMatch("^(8986)(03|11).*$", iccid);
                if (b) {
                    return iccid.substring(0, 19);
                } else {
                    return iccid.substring(0, 20);
                }
            } else {
                Log.e("P2pIPCRealplayActivity", "dev no sim type support?");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Moves to the previous or next device in single-screen mode, or to the previous or next page
     * of four in grid mode.
     */
    void SwitchPlayNextScreen(boolean isLeft) {

        if (mPlayChNum == DEFAULT_SPLIT_NUM) {

            ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
            ll_bubble_seekbar.setVisibility(View.INVISIBLE);

            toolbar_title.setText(mChannels.get(0).playTitle);
            int chnBase = this.mPlayIPCChannelStart;

            int _size = mRealDevList.size();

            // With a single device, paging does nothing beyond hiding the seek bar and resetting
            // the title.
            if (_size == 1) {
                return;
            }
            // Single-screen paging wraps around the device list: left from 0 goes to size - 1, and
            // right from size - 1 goes back to 0.
            if (isLeft) {
                chnBase -= mPlayChNum;
                //左移
                if (this.mPlayIPCChannelStart == 0) {
                    this.mPlayIPCChannelStart = mRealDevList.size() - 1;
                } else {
                    this.mPlayIPCChannelStart--;
                }
            } else {
                //右移
                if (this.mPlayIPCChannelStart == _size - 1) {
                    this.mPlayIPCChannelStart = 0;
                } else {
                    this.mPlayIPCChannelStart++;
                }
                chnBase += mPlayChNum;
            }

            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(this.mPlayIPCChannelStart);
            mMainDevice = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);

            // chnBase comes from the old start plus or minus mPlayChNum. Outside
            // 0..mIPCTotalChannelNum - 1 it falls back to 0.
            if (chnBase < 0 || chnBase >= mIPCTotalChannelNum) {
                chnBase = 0;
            }

            for (PlayChannel channel : mChannels) {
                int visual_ch = chnBase + channel.myIndex;
                // A window plays only if its visual_ch lies inside the device's channel count and
                // below start + mPlayChNum. For example, with chnBase 0 and one channel, only the
                // window with myIndex 0 starts; every other window is stopped.
                if (visual_ch < 0 || visual_ch >= mIPCTotalChannelNum || visual_ch >= (this.mPlayIPCChannelStart + mPlayChNum)) {
                    _StopPlay(channel);
                    continue;
                }
                if (this.mPlayIPCChannelStart > 0) {
                    title = deviceInfo.title;
                    uid = deviceInfo.uid;
                    name = deviceInfo.username;
                    pwd = deviceInfo.password;

                    channel.playTitle = title;
                    channel.playUid = uid;
                    channel.username = name;
                    channel.initHelper();
                    channel.password = pwd;
                    channel.play_ch = visual_ch;
                } else {
                    title = mRealDevList.get(0).title;
                    uid = mRealDevList.get(0).uid;
                    name = mRealDevList.get(0).username;
                    pwd = mRealDevList.get(0).password;

                    channel.playTitle = deviceInfo.title;
                    channel.playUid = deviceInfo.uid;
                    channel.username = deviceInfo.username;
                    channel.initHelper();
                    channel.password = deviceInfo.password;
                    channel.play_ch = visual_ch;
                }
                _StartPlay(channel);
            }

            // An offline device ends here, so PTZ, zoom, config, power and traffic setup below are
            // all skipped.
            if (!deviceInfo.isOnline) {
                mScare = false;
                //若云台区域可见，则隐藏
                if (center_ptz_area.getVisibility() == View.VISIBLE) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                }
                return;
            } else {
                if (!TextUtils.isEmpty(mMainDevice.allCaps)) {
                    initPtzView(mMainDevice.allCaps, deviceInfo.uid);
                    initScareOff(2, mMainDevice.allCaps);
                    mScare = true;
                    //检查设备支持的缩放类型
                    magnification(mMainDevice);

                    isFourScreen = false;
                    if (!mMainDevice.isPtzSupport) {//若当前设备不支持云台，则隐藏云台操作区域
                        ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                    }
                }
            }

            // uid is the field last set in the loop above. The static result is read right after
            // the 501 request; if it is null, flip, power and traffic handling are skipped.
            mCtrl = new LanSettingCtrl(uid, -1, "", "");
            m_video_config = null;
            mCtrl.P2PGetDevConfig(501, null);
            if (result == null) {
                return;
            }
            if (result.cmd == 501) {
                // Parsing holds GlobalData.ltApiLocker so it does not run at the same time as
                // other code that takes that lock.
                synchronized (GlobalData.ltApiLocker) {
                    m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                }
                // Any HFlip or VFlip value other than "0" counts as flipped.
                UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
            }

            if (mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_POWER_DISPLAY)) {
                ll_power_display.setVisibility(View.VISIBLE);
                // 更新电量显示
                if (mMainDevice.electricity > 0) {
                    setPowerDisplay(mMainDevice.electricity);
                }
            } else {
                ll_power_display.setVisibility(View.GONE);
            }

            //设备是否显示流量提醒
            if (!mMainDevice.support4G && !mMainDevice.isQuectelSimCardSupport) {
                ll_flow_remind.setVisibility(View.INVISIBLE);
                ll_cloud_remind.setVisibility(View.INVISIBLE);
                if (!mMainDevice.support4G) {
                    CwCloudClient.getInstance().GetCloudInfo(mMainDevice.uid, mMainDevice.password + "@" + mMainDevice.username,
                            new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                    cloudInfo = (CwCloudClient.DeviceCloudInfo) cwResponse;
                                    // Shared devices never show the cloud reminder. Only
                                    // cloudStatus 0 or 1 shows it; other values leave it as it
                                    // was.
                                    if (!mMainDevice.sharedByOther) {
                                        if (null != cloudInfo && !TextUtils.isEmpty(mMainDevice.allCaps) && !mMainDevice.support4G) {
                                            if (cloudInfo.cloudStatus == 0) {
                                                ll_cloud_remind.setVisibility(View.VISIBLE);
                                                requestCloud(false);
                                            } else if (cloudInfo.cloudStatus == 1) {
                                                ll_cloud_remind.setVisibility(View.VISIBLE);
                                                requestCloud(true);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    ll_cloud_remind.setVisibility(View.INVISIBLE);
                                }
                            });
                }
            } else {
                ll_flow_remind.setVisibility(View.VISIBLE);
                ll_cloud_remind.setVisibility(View.INVISIBLE);
                requestTraffic(mMainDevice.iccid, pwd + "@" + name);
            }
        } else {
            //左移
            if (isLeft) {
                // Four-screen paging moves in steps of 4. Going left clamps at 0, so a start of 3
                // becomes 0.
                if (mPlayIPCChannelStart != 0) {
                    if (mPlayIPCChannelStart < 4) {
                        mPlayIPCChannelStart = 0;
                        changePage(mPlayIPCChannelStart);
                    } else {
                        mPlayIPCChannelStart -= 4;
                        changePage(mPlayIPCChannelStart);
                    }
                }
            } else {
                //右移
                int size = mRealDevList.size();
                // Going right moves only when more than 4 devices remain from the start. With 8
                // devices and a start of 4, 8 - 4 = 4 is not more than 4, so the page stays.
                if (size - mPlayIPCChannelStart > 4) {
                    mPlayIPCChannelStart += 4;
                    changePage(mPlayIPCChannelStart);
                }
            }
        }
    }

    public void magnification(DeviceManager.Device device) {
        boolean isSupportEle = device.suppotEle_Zoom;
        boolean isSupportDigit = device.suppotDigit_Zoom;

        // 支持电子放大或数字放大时，延时执行 mRun1，否则隐藏气泡拖动条
        if (isSupportEle || isSupportDigit) {
            isSupportEleZoom = true;
            isSupportDigitZoom = true;
            mHandle.postDelayed(mRun1, 1000);
        } else {
            isSupportEleZoom = false;
            isSupportDigitZoom = false;
            ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
            ll_bubble_seekbar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is read from the current resources. The intercom and the wave animation are
        // stopped on every configuration change, not only on rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
        }
        liveIntercom.stop();
        if (line_wave_animation.getVisibility() == View.VISIBLE) {
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Volume keys are consumed here and adjust the media volume.
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // In full screen, Back switches to portrait instead of leaving the screen. While
                // the view is animating it is swallowed with no action.
                if (isInFullScreen) {
                    if(!onViewAnimate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
