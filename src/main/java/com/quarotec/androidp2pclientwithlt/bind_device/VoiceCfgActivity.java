/*
 * Runs the sound-wave step of adding a device. Until the next button is pressed, LAN discovery
 * records every device already online. After the press it takes the first unrecorded name as the
 * new device, while a thread posts simulated volume levels for the wave view. When the private SDK
 * search reports an entry with that P2P id and a usable IP, a worker thread logs in to sync the
 * time, then posts a message. Event handles all messages on the main thread: a one-second tick
 * drives the button countdown, volume values feed the wave view, and the new-device message opens
 * BindDevFinalActivity.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.raderView.VoiceLineView;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_SyncTime;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceCfgActivity extends AppCompatActivity implements View.OnClickListener, SearchIPCEngine.OnIPCSearchedListener {

    private static final String TAG = "VoiceCfgActivity";

//软波解码
    static {
        // Runs once when the class is first loaded, before any instance exists; if the native
        // library cannot be found, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("voiceRecog");
    }

    Typeface mIconfont;
    /**
     * Set by startVoicePlay and null until the first press; stopVoicePlay relies on catching the
     * exception this null causes.
     */
    MyVoicePlayRunable mVoicePlayRun = null;
    /**
     * Device names seen before the button press. It is a list rather than a set, so repeated
     * discovery callbacks can add the same name more than once, which does not affect the contains
     * check.
     */
    ArrayList<String> mGidIgnore = new ArrayList<String>();
    SearchIPCEngine mIpcSearchEngine = null;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.voicLine)
    VoiceLineView voiceLineView;

    @BindView(R.id.btn_next)
    StateButton btn_next;

    // 开始配网前记录已在线的设备，配网后第一个不在记录中的设备即为新设备
    IDeviceDiscoveryListener onLanSearchListener = new IDeviceDiscoveryListener() {
        @Override
        public void onDeviceFound(DiscoveryType type, List<DeviceInfo> list) {
            Log.d(TAG, "onDeviceFound");
            // Once the button has set mIsWaitNewDev, each callback stops at the first name not
            // recorded earlier, and a later callback that finds an unknown name replaces the
            // stored id. Example: the ignore list holds A and B and the list arrives as B, C, D,
            // so C is taken and D is never looked at.
            if (mIsWaitNewDev) {
                for (DeviceInfo info : list) {
                    if (!mGidIgnore.contains(info.deviceName)) {
                        mGidOfNewDevice = info.deviceName;
                        Log.d(TAG, "====== ++++ Find new device with gid:" + info.deviceName);
                        return;
                    }
                }
                return;
            }
            // Before the press, every reported name is recorded so it can later be told apart from
            // the new device.
            for (DeviceInfo info : list) {
                mGidIgnore.add(info.deviceName);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_cfg);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Registered before the timer below starts, so the tick and volume messages have a
        // subscriber; onDestroy unregisters.
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.step3));


        main_toolbar_iv_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        btn_next.setEnabled(false);

        int delay[] = new int[19];
        for (int i = 0; i < delay.length; ++i) {
            delay[i] = 4000 + i * 150;
        }

        // The private SDK search reports each device through OnIPCSearched; it is released in
        // onDestroy.
        mIpcSearchEngine = SearchIPCEngine.newInstance(this);
        mIpcSearchEngine.setListener(VoiceCfgActivity.this);
        mIpcSearchEngine.startSearch();


        EnumSet<DiscoveryType> discoverType = EnumSet.of(DiscoveryType.LOCAL_ONLINE_DEVICE);
        // Results go to onLanSearchListener, which fills mGidIgnore until the button is pressed.
        LocalDeviceMgr.getInstance().startDiscovery(this, discoverType, null, onLanSearchListener);


        mTimer = new Timer();
        // Posts a tick immediately and then every second; Event turns each tick into one step of
        // the button countdown and cancels this timer when the count reaches zero.
        mTimer.schedule(new TimerTask() {
            public void run() {
                EventMsg event = (EventMsg) EventMsg.NewMsg(65797, "");
                EventBus.getDefault().post(event);
            }
        }, 0, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each teardown step has its own try, so a failure in one, such as a null mVoicePlayRun
        // when the button was never pressed, does not skip the rest.
        try {
            mTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mIpcSearchEngine.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stopVoicePlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalDeviceMgr.getInstance().stopDiscovery();
        voiceLineView.stopWave();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the countdown to 6 each time the screen becomes visible; while the timer still
        // runs, the next tick disables the button again.
        btn_next.setEnabled(true);
        btn_next.setText(R.string.start_send_signal);
        mSearchWait = 6;
        //调整音量
        SystemInfoUtil.adjustMediaVolume(this);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    // 音量键控制音量
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the volume keys, so only SystemInfoUtil changes the media volume
        // and the default key handling does not also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Countdown in seconds shown on the button.
     */
    int mSearchWait = 6;
    /**
     * False while the LAN listener records existing devices; set true only by the button press and
     * never reset here.
     */
    boolean mIsWaitNewDev = false;
    Timer mTimer = null;

    /**
     * MAIN thread mode makes every message, whichever thread posted it, run here on the UI thread,
     * so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {
        switch (event._msg_type) {
            case 65798: {//收到新的设备的通知
                NetSDK_IPC_ENTRY st = (NetSDK_IPC_ENTRY) event._msg_body;

                String username = "admin";
                String password = "123456";
                // Falls back to the default pair when the entry lists no accounts; otherwise only
                // the first account is used.
                if (st.getUserCfg().getCount() > 0) {
                    NetSDK_UserAccount[] accounts = st.getUserCfg().getAccounts();
                    username = accounts[0].getUserName();
                    password = accounts[0].getPassword();
                }
                Log.i(TAG, "New device of gid:" + st.getP2PID());
                Log.i(TAG, "username:" + username);


                Intent it = new Intent(this, BindDevFinalActivity.class);
                it.putExtra(BindDevFinalActivity.ARG_BIND_GID, st.getP2PID());
                it.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, username);
                it.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, password);

                ActivityUtils.startActivity(it);
                // Finishing removes this step from the back stack, so leaving the final screen
                // does not return here.
                finish();
            }
            break;
            case 65797: {
                // With mSearchWait at 6, the first tick shows 5, the fifth shows 1, and the sixth
                // drops it to 0 and takes the else branch.
                if (--mSearchWait > 0) {//每隔一秒，递减到设置等待搜索的秒数为止
                    String label = getString(R.string.tip_waitting) + mSearchWait;
                    btn_next.setText(label);
                    btn_next.setEnabled(false);
                } else { // 等待搜索设备超时,关闭定时器,设置按钮状态
                    btn_next.setText(R.string.start_send_signal);
                    btn_next.setEnabled(true);
                    // A cancelled Timer cannot be rescheduled, so the countdown runs only once per
                    // activity instance.
                    mTimer.cancel();
                }
            }
            break;
            case 65796: {//收到音量变化的通知，设置音量柱状图的数据
                // The body is the Integer posted by MyVoicePlayRunable, between 0 and 99.
                int intValue = (Integer) event._msg_body;
                voiceLineView.setVolume(intValue);
            }
            break;
            default:
                break;
        }
    }

    void startVoicePlay() {
        // Flags any previous runnable to stop first, so repeated presses do not leave an older
        // thread posting volume values forever; the older thread still finishes its current pass.
        stopVoicePlay();
        mVoicePlayRun = new MyVoicePlayRunable();
        Thread tdVoicePlay = new Thread(mVoicePlayRun);
        tdVoicePlay.start();
    }

    void stopVoicePlay() {
        try {
            // Before the first start mVoicePlayRun is null; the resulting exception is caught and
            // printed.
            mVoicePlayRun.Stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                //播放声音
                btn_next.setEnabled(false);
                btn_next.setText(R.string.tip_waitting);
                voiceLineView.startWave();
                // Switches onLanSearchListener from recording known devices to picking the new
                // one; a device that reports before this is set is recorded as known.
                mIsWaitNewDev = true;
                startVoicePlay();
                break;
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Set by the LAN discovery listener; OnIPCSearched ignores every entry until this is set.
     */
    String mGidOfNewDevice = null;
    /**
     * Lets the login thread start only for the first matching entry, even if the engine reports
     * the same device again.
     */
    boolean mIsDevFound = false;

    //接收新设备的id，发送请求登录设备的消息
    @Override
    public void OnIPCSearched(final NetSDK_IPC_ENTRY ipc_entry) {
        Log.d(TAG, "Private sdk Lan found:" + ipc_entry.getP2PID());
        if (ipc_entry.getLanCfg().getIPAddress().equals("0.0.0.0")) {
            Log.w(TAG, ipc_entry.getIpc_sn() + " invalid ip");
            return;
        }

        if (!TextUtils.isEmpty(mGidOfNewDevice)) {
            if (ipc_entry.getP2PID().equals(mGidOfNewDevice)) {
                Log.d(TAG, "Lan info of p2p device is found");
                if (!mIsDevFound) {
                    mIsDevFound = true;
                    // Runs on its own thread because the polling and sleeps below can block for
                    // about nine seconds plus the login call itself.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DeviceManager.Device device = new DeviceManager.Device(true);
                            device.titleName = ipc_entry.getLanCfg().getIPAddress();
                            try {
                                //这里使用新设备中存在的用户名和密码，登录设备
                                String username = "admin";
                                String password = "123456";
                                if (ipc_entry.getUserCfg().getCount() > 0) {
                                    NetSDK_UserAccount[] accounts = ipc_entry.getUserCfg().getAccounts();
                                    username = accounts[0].getUserName(); //取第一个即可
                                    password = accounts[0].getPassword();
                                }
                                device.username = username;
                                device.password = password;

                                // Fills device fields such as loginState and lanUserHandle, which
                                // the code below reads.
                                LanDeviceManager.getInstance().tmpLoginDevice(device);

                                // Polls once a second, up to 8 times, and stops early when
                                // loginState equals -1000; if it never does, the time sync below
                                // still runs after about 8 seconds.
                                int confirmCnt = 8;
                                while (confirmCnt-- > 0) {
                                    if (device.loginState == -1000) {
                                        break;
                                    }
                                    Log.i(TAG, "wait device login");
                                    Thread.sleep(1000);
                                }

                                NetSDK_SyncTime syncTime = new NetSDK_SyncTime(Locale.getDefault());
                                // Sends the current time, formatted for the default locale, as XML
                                // through the handle the login produced.
                                FunclibAgent.getInstance().SystemControl(device.lanUserHandle, 1005, syncTime.toXmlString());

                                Thread.sleep(1000);
                                // Logs out only when the login left a nonzero handle.
                                if (device.lanUserHandle != 0) {
                                    LanDeviceManager.getInstance().tmpLogoutDevice(device);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Outside the try, so the new-device message is posted even if the
                            // login or time sync threw; Event then opens the final bind screen
                            // with this entry.
                            EventMsg event = (EventMsg) EventMsg.NewMsg(65798, ipc_entry);
                            EventBus.getDefault().post(event);
                        }
                    }).start();
                }
            }
        }
    }


    //模拟声波播放时的音量变化
    class MyVoicePlayRunable implements Runnable {
        /**
         * The loop reads this only after a full pass, so Stop takes effect when the current pass
         * ends.
         */
        boolean mIsPlaying = true;

        public void Stop() {
            mIsPlaying = false;
        }

        @Override
        public void run() {
            int fs;
            try {
                Log.d(TAG, "");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Duration grows with credential length: an SSID of 8 and a password of 12 give 20 / 5
            // = 4, plus 1 plus 8 = 13 seconds; anything above 30 is capped at 30.
            int len2 = GlobalData.wificfg_wifi_ssid.length() + GlobalData.wificfg_wifi_password.length();
            fs = len2 / 5;
            fs += 1;
            fs += 8;

            if (fs > 30) {
                fs = 30;
            }

            while (true) {
                // Seconds become 40 ms steps: 13 seconds gives 325 steps, and the 30-second cap
                // gives 750.
                int wait_ms = fs * 1000 / 40; // 声波时长,计算得到元素数量
                try {
                    // Fixed seed 47, so every pass posts the same sequence of values from 0 to 99.
                    Random r = new Random(47);  //模拟随机函数来产生数值
                    while(wait_ms-- > 0) {
                        // Each step posts one volume message, so Event receives about 25 per
                        // second.
                        Thread.sleep(40);

                        EventMsg event = (EventMsg) EventMsg.NewMsg(65796, r.nextInt(100));
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!mIsPlaying) {
                    break;
                }
            }
        }
    }
}
