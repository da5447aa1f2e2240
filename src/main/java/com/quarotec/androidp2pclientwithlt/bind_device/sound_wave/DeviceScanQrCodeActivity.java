/*
 * Hands Wi-Fi and account settings to a camera being added by showing them as a cycling series of
 * numbered QR codes and playing them as a looping sound wave, then watches for the device in
 * several ways. sendToDevice builds the semicolon-separated payload once in onCreate. onStart
 * splits its Base64 form into frames redrawn every second and starts a thread that feeds the
 * payload's PCM to the audio player. Detection runs alongside: a LAN search listener that matches
 * the shared four-digit network code (only when credentials are set), a server query for a pending
 * bind run with each QR frame, and a loop that diffs the user's device list against a first
 * snapshot. Each route, on success, opens the next binding screen and finishes this one; onStop
 * halts display, search and sound, and onDestroy ends the list polling.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.sound_wave;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.LanSearchP2pDevsActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.StreamAudioPlayer;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.ResetDeviceHintActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.ListBindingDeviceRequest;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.QrBrightnessControl;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.yoojia.zxing.qrcode.Encoder;
import com.jaeger.library.StatusBarUtil;
import com.sj.soundwave.CwSoundwaveCtrl;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceScanQrCodeActivity extends BaseActivity implements View.OnClickListener {

    private static final String DEV_LIST = "DEVLIST";
    private final static String TAG = "DeviceScanQrCode";
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.tv_bottom_tip)
    TextView tv_bottom_tip;
    @BindView(R.id.tv_bottom_tip1)
    TextView tv_bottom_tip1;
    @BindView(R.id.scan_qrcode_hint)
    SimpleDraweeView scan_qrcode_hint;
    @BindView(R.id.btn_next)
   StateButton btn_next;
    @BindView(R.id.example_image)
    ResizableImageView example_image;//生成的二维码图片
    @BindView(R.id.tv_long_time_intent)
    TextView tv_long_time_intent;
    /**
     * Built with the activity so onStart, onStop and onDestroy have an engine to call;
     * sendToDevice swaps in a fresh instance that carries a listener only when Wi-Fi credentials
     * are present.
     */
    SearchIPCEngine mSearchEngine = SearchIPCEngine.newInstance(this);


    Encoder mEncoder;//二维码编码器
    byte[] mWifiBytes;//要发送的Wifi信息
    String mWifiInfo;//要发送的Wifi信息
    Handler mHandle = new Handler();
    Typeface mIconfont;
    QrBrightnessControl mQrBrightnessControl;//控制二维码亮度
    /**
     * Counts characters of the Base64 text mWifiInfo, not raw payload bytes, placed in one QR
     * frame; onStart also derives totalSegmentNum from it.
     */
    static int BYTE_EACH_TIME = 8;//二维码一次显示的字节数

    /**
     * Keeps the sound thread's loop running; the UI thread clears it when leaving (device found,
     * tip tapped, onStop) and onStart sets it again.
     */
    boolean mPlaySound = true;

    MediaPlayer mAudioPlayer;
    Thread mPlaySoundThread;

    List<AliDeviceInfo> list = new ArrayList<>();

    List<AliDeviceInfo> aliDeviceList =new ArrayList<>();

    /**
     * Baseline device list from the first request; getDiffrent treats any owned device absent from
     * it as newly bound.
     */
    List<AliDeviceInfo> oldList =new ArrayList<>();

    int count=0;
    /**
     * Set in onDestroy so getDiffrent stops re-requesting the device list.
     */
    private boolean isDestory=false;


    //Wifi信息
    private StringBuilder infoBuilder;//wifi信息
    private String account;//用户账号
    private String camera_next;
    private String camera_type;


    /**
     * Type 0 stores the baseline and at once issues a type 1 request; type 1 passes the fresh list
     * to getDiffrent, which calls back here with type 1 until a device is found or the activity is
     * destroyed, so requests chain back to back with no delay. onFailed does nothing, so one
     * failed request ends the chain.
     */
    public void getAliDevList(int type){
        ListBindingDeviceRequest listBindingDeviceRequest = new ListBindingDeviceRequest();
        listBindingDeviceRequest.request(0, new ListBindingDeviceRequest.Callback() {
            @Override
            public void onSuccess(List<AliDeviceInfo> listDeviceInfo) {
                if(type==0){
                    oldList =listDeviceInfo;
                    getAliDevList(1);
                }else {

                    getDiffrent(oldList,listDeviceInfo);
                }


            }

            @Override
            public void onFailed(int i, String s) {

            }

            @Override
            public boolean isPointToMainThread() {
                return false;
            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan_qrcode);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.device_scan));
        main_toolbar_iv_left.setOnClickListener(this);
        tv_bottom_tip.setOnClickListener(this);
        tv_bottom_tip1.setOnClickListener(this);
        mQrBrightnessControl = new QrBrightnessControl();
        infoBuilder = new StringBuilder();
        getIntentData();
        // camera_type is dereferenced directly, so the starting intent must supply it. Both tip
        // views lead to the same reset-hint screen; only which one is visible changes.
        if(!camera_type.equals("1")&& GlobalData.judge_frequency){
            tv_bottom_tip.setVisibility(View.VISIBLE);
        }else{
            tv_bottom_tip1.setVisibility(View.VISIBLE);
        }
        // A missing or empty camera_next shows the next button and its hint, "-1" hides them, and
        // any other value leaves the layout defaults.
        if(TextUtils.isEmpty(camera_next)){
            btn_next.setVisibility(View.VISIBLE);
            tv_long_time_intent.setVisibility(View.VISIBLE);
        }else if(camera_next.equals("-1")){
            btn_next.setVisibility(View.GONE);
            tv_long_time_intent.setVisibility(View.GONE);
        }
        //获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Two thirds of the shorter screen side, e.g. 1080x2340 gives 720, so the square QR bitmap
        // fits either orientation.
        int imgLength = width < height ? (width * 2 / 3) : (height * 2 / 3);
        //二维码编码器
        mEncoder = new Encoder.Builder()
                .setBackgroundColor(Color.WHITE)
                .setCodeColor(Color.BLACK)
                .setOutputBitmapPadding(0)//设置二维码外边框的padding长
                .setOutputBitmapWidth(imgLength)
                .setOutputBitmapHeight(imgLength)
                .build();
        //用户账号
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);

        //配网码取当前秒数的后四位
        String wifi_code  =  String.valueOf(System.currentTimeMillis() / 1000L);
        // Uses the last four digits of the current epoch second, e.g. 1700001234 gives "1234"; the
        // device reports this code back and the search listener matches on it.
        try {
            GlobalData.wificfg_wifi_code = wifi_code.substring(wifi_code.length() - 4);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Fixed fallback used only if taking the four-digit suffix throws.
            GlobalData.wificfg_wifi_code = "9527";
        }
        Log.d(TAG,"GlobalData.wificfg_wifi_code:"+GlobalData.wificfg_wifi_code);

        // At most one branch runs, choosing area id 0 to 7 by which custom-type constant equals 4.
        // onStart reads mWifiInfo, which only sendToDevice sets, so one branch must match for the
        // payload to exist.
        if(4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
            getArea(0);
        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_FN) {
            getArea(1);
        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_GW) {
            getArea(2);
        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_XDZHSH) {
            getArea(3);
        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_PN) {
            getArea(4);
        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_KJZY) {
            getArea(5);
        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_VK) {
            getArea(6);
        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_HE) {
            getArea(7);
        }

        // Starts the device-list polling chain on the shared executor instead of the UI thread.
        CwUserClient.thread.execute(new Runnable() {
            @Override
            public void run() {
                getAliDevList(0);
            }
        });



        countDownTwentyFive();
    }

    /**
     * Seconds left before the next button unlocks; the timer task counts it down.
     */
    private long midTime=25;
    /**
     * Ticks once a second from the start. After 25 ticks midTime is 0, so min is 0 and the button
     * is enabled and wired to the LAN search screen. The timer is not cancelled: midTime goes
     * negative and min is zero again every 60 ticks (e.g. -60), which repeats the same block.
     */
    private void countDownTwentyFive() {
        Timer timer =new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                midTime--;
                long min = midTime % 60;
                if(min==0){
                    //倒计时结束，允许跳转
                    btn_next.setClickable(true);
                    btn_next.setBackgroundResource(R.color.btn_green_pressed);

                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener set here is the only click handler btn_next gets, so
                            // the button does nothing before the countdown ends.
                            ActivityUtils.startActivity(new Intent(DeviceScanQrCodeActivity.this,LanSearchP2pDevsActivity.class));
                        }
                    });


                    System.out.println("还剩："+min+"秒");
                }
            }
        }, 0,1*1000);
    }

    /**
     * The area tag is "A" plus the id, e.g. 2 gives "A2", and is sent as the I: field of the
     * payload.
     */
    public void getArea(int areaId){
        String info = "A"+areaId;
        sendToDevice(info);
    }

    /**
     * Appends to infoBuilder and does not reset it, so it is meant to run once per activity. With
     * credentials the payload reads like "S:Home;P:pw123;C:1234;U:user1;I:A2;"; without them only
     * the U: and I: fields are sent.
     */
    private void sendToDevice(String info){
        // Only when both SSID and password are empty is the short account-and-area form used and
        // no search listener attached.
        if(TextUtils.isEmpty(GlobalData.wificfg_wifi_ssid) && TextUtils.isEmpty(GlobalData.wificfg_wifi_password)){
            infoBuilder.append("U:");
            infoBuilder.append(account);
            infoBuilder.append(";");
            //区域信息
            infoBuilder.append("I:");
            infoBuilder.append(info);
            infoBuilder.append(";");
        }else {
            infoBuilder.append("S:");
            infoBuilder.append(GlobalData.wificfg_wifi_ssid);
            infoBuilder.append(";");

            infoBuilder.append("P:");
            infoBuilder.append(GlobalData.wificfg_wifi_password);
            infoBuilder.append(";");

            infoBuilder.append("C:");
            infoBuilder.append(GlobalData.wificfg_wifi_code);
            infoBuilder.append(";");

            infoBuilder.append("U:");
            infoBuilder.append(account);
            infoBuilder.append(";");
            //区域信息
            infoBuilder.append("I:");
            infoBuilder.append(info);
            infoBuilder.append(";");

            //开启搜索引擎，准备监听设备上传的IOTID信息
            mSearchEngine = SearchIPCEngine.newInstance(this);
            //设置搜索回调
            mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
                @Override
                public void OnIPCSearched(NetSDK_IPC_ENTRY entry) {
                    //如果返回的设备不存在IOTID或者不存在配网码，则返回
                    if (TextUtils.isEmpty(entry.getP2PID()) || TextUtils.isEmpty(entry.getP2PNETCFGCODE())){
                        return;
                    }
                    // Accepts only a device echoing this session's four-digit code, compared
                    // case-insensitively after trimming, so other devices on the LAN are ignored.
                    if (entry.getP2PNETCFGCODE().trim().compareToIgnoreCase(GlobalData.wificfg_wifi_code) != 0){
                        return;
                    }
                    // The ID must contain "@" before it is passed on as the bind GID.
                    if (!entry.getP2PID().contains("@")){
                        return;
                    }
                    final String p2pId = entry.getP2PID();
                    // The search callback can arrive off the UI thread, so stopping, vibrating and
                    // starting the next screen are posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //停止搜索引擎
                            try {
                                mSearchEngine.stopSearch();
                                GlobalData.except_devices.clear();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            ExtraFunc.ShakeMobile(DeviceScanQrCodeActivity.this);
                            //开启配网连接设备界面，并将IOTID传入
                            Intent intent = new Intent(DeviceScanQrCodeActivity.this, IpcWifiConnectionActivity.class);
                            intent.putExtra("ARG_BIND_GID", p2pId);
                            // Stops the sound loop before the next screen opens; onStop would also
                            // stop it.
                            mPlaySound = false;
                            ActivityUtils.startActivity(intent);
                            finish();
                        }
                    });
                }
            });
        }
        //生成要发送的Wifi信息并将其显示在二维码里
        byte[] len = infoBuilder.toString().getBytes();
        mWifiBytes = new byte[len.length + 1];
        System.arraycopy(len, 0, mWifiBytes, 0, len.length);
        // NO_WRAP keeps the Base64 text on one line, so fixed-length slices in mRefreshRunnable
        // never contain line breaks.
        mWifiInfo = Base64.encodeToString(mWifiBytes, Base64.NO_WRAP);

        // Called here, in onCreate, before the sound thread started in onStart calls Start.
        CwSoundwaveCtrl.init();

        // Loads a fixed resource URI into the hint view as an auto-playing animation through
        // Fresco.
        Uri uri = Uri.parse("res:///2131230974");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
        scan_qrcode_hint.setController(controller);
    }

    /**
     * Either extra may be null; onCreate handles a null camera_next but not a null camera_type.
     */
    private void getIntentData() {
        camera_type = getIntent().getStringExtra("camera_type");
        camera_next=getIntent().getStringExtra("camera_next");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Greyed and unclickable on every start; only the countdown task enables it.
        btn_next.setClickable(false);
        btn_next.setBackgroundResource(R.color.splitter_line2);
        mQrBrightnessControl.onStartWindow(this);
        mSearchEngine.startSearch();
        // Splits the text into frames by ceiling division, e.g. 20 characters at 8 per frame gives
        // (20-1)/8+1 = 3 segments. index and segmentIndex restart so each visit begins at frame 1.
        int infoLen = mWifiInfo.length();
        index = 0;
        segmentIndex = 0;
        totalSegmentNum = (infoLen - 1) / BYTE_EACH_TIME + 1;
        //开启循环显示
        mHandle.postDelayed(mRefreshRunnable, 0);

        //开启声音功能

        int volSrc = SystemInfoUtil.getMediaVolumeValue(this);
        int maxVolSrc = SystemInfoUtil.getMediaMaxVolumeValue(this);
        int volDst = maxVolSrc * 1/2;
        // Raises media volume to half its maximum only when it is lower, e.g. max 15 gives 7, so a
        // volume of 5 becomes 7 and 10 stays 10.
        if(volSrc < volDst) {
            SystemInfoUtil.setMediaVolume(this, volDst);
        }
        SystemInfoUtil.adjustMediaVolume(this);

        // Prepared here on the music stream, not looping, and stopped and released in onStop.
        mAudioPlayer = MediaPlayer.create(this, R.raw.tip_qrcode_to_scan_cn);
        mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mAudioPlayer.setLooping(false);

        mPlaySound = true;

        // A new thread on every start; onStop clears the flag and interrupts it.
        mPlaySoundThread = new Thread(mSoundWaveRun);
        mPlaySoundThread.start();
    }

    /**
     * Turns the payload into PCM through CwSoundwaveCtrl and streams it. After a 2 s pause it
     * plays chunk after chunk; when a pass ends it resets the generator and waits 16 s before
     * repeating. It loops until mPlaySound is cleared, or until an interrupt breaks a sleep, and
     * then frees the generator and the player.
     */
    Runnable mSoundWaveRun = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Add pcm to play："+mWifiBytes.toString());
            // addr is the native handle that every later CwSoundwaveCtrl call in this thread
            // takes.
            long addr = CwSoundwaveCtrl.Start(mWifiBytes, mWifiBytes.length);

            try {
                //播放pcm
                long limitLen = CwSoundwaveCtrl.GetOutPcmSize(addr);
                // Player set up for 16 kHz, mono, 16-bit PCM, with its buffer sized from the
                // generator's output size.
                StreamAudioPlayer.getInstance().init(16000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, (int) limitLen);
                Thread.sleep(2000);
                while (mPlaySound) {
                    byte[] pcmData = CwSoundwaveCtrl.GetPcm(addr);
                    // A null chunk marks the end of one full pass of the payload.
                    if (pcmData == null) {
                        Log.d(TAG, "Sound wave end");
                        CwSoundwaveCtrl.Reset(addr);
                        //播放结束间隔
                        Thread.sleep(16000);
                        continue;
                    }
                    StreamAudioPlayer.getInstance().play(pcmData, pcmData.length);

                    Log.d(TAG, "pcmData.length:"+pcmData.length);

                    Thread.sleep(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a normal exit or a caught exception (including an interrupt during
            // sleep), so the handle and the player are always freed.
            CwSoundwaveCtrl.Stop(addr);
            StreamAudioPlayer.getInstance().release();
            Log.i(TAG, "Sound wave thread exit.");
        }
    };


    /**
     * index is the character offset into mWifiInfo of the next frame, and segmentIndex is that
     * frame's 1-based number.
     */
    int index = 0;
    int segmentIndex = 0;
    int totalSegmentNum = 0;
    /**
     * Draws one QR frame per second as "n/total;" plus up to BYTE_EACH_TIME characters, e.g.
     * "1/3;" followed by the first 8 characters. Then it moves on, wrapping to frame 1 after the
     * last.
     */
    Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            segmentIndex++;
            String QrInfo = "";
            try {
                String string = mWifiInfo.substring(index);
                if (string.length() > BYTE_EACH_TIME) {
                    string = string.substring(0, BYTE_EACH_TIME);
                }
                QrInfo = segmentIndex + "/" + totalSegmentNum + ";" + string;
                Log.d(TAG, "QrInfo:" + QrInfo);
                Bitmap bitmap = mEncoder.encode(QrInfo);
                example_image.setImageBitmap(bitmap);
            } catch (Exception ex){
                ex.printStackTrace();
            }

            // With 20 characters, index goes 8, 16, 24; 24 >= 20 resets both counters, so frame 3
            // (4 characters) is followed by frame 1.
            index+=BYTE_EACH_TIME;
            if (index >= mWifiInfo.length()){
                index = 0;
                segmentIndex = 0;
            }

            // The server bind query runs with each frame, so about once a second while this screen
            // is visible.
            G4ReverseBindDev();

            // Reposts itself; onStop removes it, which is the only way the cycle stops.
            mHandle.postDelayed(mRefreshRunnable, 1000);
        }
    };

    /**
     * Picks a device to finish binding. With a non-empty baseline it takes the first owned device
     * whose IoT ID is missing from the owned baseline entries; with an empty baseline it takes the
     * first owned device. Otherwise it takes any owned device modified less than 10 s ago. Devices
     * with getOwned() 0 are always skipped. With no match it polls again unless destroyed.
     */
    public void getDiffrent(List<AliDeviceInfo> oldList ,List<AliDeviceInfo> newList){
        if(oldList.size()>0){
            for(AliDeviceInfo newDev :newList){
                if(newDev.getOwned()==0){
                    continue;
                }else{
                    boolean isContain = false;
                    for(AliDeviceInfo oldDev :  oldList){
                        if(oldDev.getOwned()==0){
                            continue;
                        }else{
                            if(oldDev.getIotId().equals(newDev.getIotId())){
                                isContain =true;
                                break;
                            }
                        }
                    }
                    if(!isContain){
                        Intent intent = new Intent(this, BindDevFinalActivity.class);
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, newDev.getDeviceName());
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, newDev.getDeviceName());
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, newDev.getProductKey());
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_TYPE, BindDevFinalActivity.BIND_TYPE_RENAME_ONLY);
                        ActivityUtils.startActivity(intent);
                        finish();
                        return;
                    }
                }
            }
        }else{
            if(newList.size()>0){
                for(AliDeviceInfo newDev :newList){
                    if(newDev.getOwned()==0){
                        continue;
                    }else{
                        Intent intent = new Intent(this, BindDevFinalActivity.class);
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, newDev.getDeviceName());
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, newDev.getDeviceName());
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, newDev.getProductKey());
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_TYPE, BindDevFinalActivity.BIND_TYPE_RENAME_ONLY);
                        ActivityUtils.startActivity(intent);
                        finish();
                        return;

                    }
                }

            }
        }

        // Catches a device that was already in the baseline but was just rebound, using its
        // modification time.
        for(AliDeviceInfo per :newList){
            if(per.getOwned()==0){
                continue;
            }else{
                // gmtModified is in milliseconds, e.g. 1700000000000 becomes 1700000000; a current
                // second of 1700000005 gives 5, which is under 10, so it matches.
                long newTime =per.getGmtModified()/1000;
                long  nowTime = System.currentTimeMillis()/1000;
                long time =nowTime- (newTime);
                if(time<10){
                    Intent intent = new Intent(this, BindDevFinalActivity.class);
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, per.getDeviceName());
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, per.getDeviceName());
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, per.getProductKey());
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_TYPE, BindDevFinalActivity.BIND_TYPE_RENAME_ONLY);
                    ActivityUtils.startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        // Continues the polling chain through getAliDevList; setting isDestory in onDestroy is
        // what ends it.
        if(!isDestory){
            getAliDevList(1);
        }

    }

    /**
     * Undoes onStart: restores brightness, stops the LAN search, the QR cycle and the sound
     * thread, and frees the MediaPlayer. Each risky step sits in its own try, so one failure does
     * not skip the rest.
     */
    @Override
    public void onStop() {
        super.onStop();
        mQrBrightnessControl.onStopWindow(this);
        mSearchEngine.stopSearch();
        mHandle.removeCallbacks(mRefreshRunnable);

        try {
            mPlaySound = false;
            // The interrupt wakes the sound thread from its 2 s or 16 s sleep, so it exits now
            // instead of after the pause.
            mPlaySoundThread.interrupt();
            mPlaySoundThread = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server for a pending bind. It finds the first "bind" entry in types and reads the
     * device ID at the same position, which must split on "@" into exactly two parts, e.g.
     * "pk1@cam01" gives product key "pk1" and device name "cam01". It then binds that device and
     * reports the outcome with bindNotify.
     */
    private void G4ReverseBindDev() {
        CwUserClient.getInstance().queryUserBindingDev(new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                CwUserClient.OwnerQueryUserBindingDevResponse queryUserBindingDevResponse = (CwUserClient.OwnerQueryUserBindingDevResponse)response;
                if (queryUserBindingDevResponse == null) return;
                CwUserClient.OwnerQueryUserBindingDevResponse.DataDTO queryUserBindingDev = queryUserBindingDevResponse.getData();
                if (queryUserBindingDev == null) return ;
                List<String> types = queryUserBindingDev.getTypes();

                int position = 0;
                boolean find = false;
                if (types != null){
                    for (int i = 0; i < types.size(); i++) {
                         if ("bind".equals(types.get(i).trim())){
                             find = true;
                             position = i;
                             break;
                         }
                    }
                }

                List<String> deviceIds = queryUserBindingDev.getDeviceIds();
                // Guards every later index: deviceIds must exist, reach the position and hold a
                // non-empty "key@name" value.
                boolean curFind = find && (deviceIds != null
                        && deviceIds.size() > 0 && position < deviceIds.size()
                        && !TextUtils.isEmpty(deviceIds.get(position))
                        && deviceIds.get(position).split("@").length == 2);

                if (!curFind)
                    return;

                String[] str = deviceIds.get(position).split("@");
                final String productKey = str[0];
                final String deviceName = str[1];
                CwUserClient.getInstance().G4ReverseBindDevice(deviceName, productKey, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        CwUserClient.OwnerBindDeviceResponse ownerBindDeviceResponse = (CwUserClient.OwnerBindDeviceResponse)response;
                        // Reports success for the same "productKey@deviceName" ID before moving
                        // on; the onFail branch reports false with the same ID.
                        CwUserClient.getInstance().bindNotify(productKey + "@" + deviceName, true, null);
                        Intent intent = new Intent(DeviceScanQrCodeActivity.this, BindDevFinalActivity.class);
                        // Unlike the other routes, the GID passed on here is the ID from the bind
                        // response, not the device name.
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, ownerBindDeviceResponse.getId());
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, deviceName);
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, productKey);
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_TYPE, BindDevFinalActivity.BIND_TYPE_RENAME_ONLY);
                        ActivityUtils.startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(int errorcode, String errorMsg) {
                        CwUserClient.getInstance().bindNotify(productKey + "@" + deviceName, false, null);
                    }
                });
            }

            @Override
            public void onFail(int errorcode, String errorMsg) {

            }
        });
    }

    @Override
    public void onDestroy ( ) {
        super . onDestroy ( ) ;
        // Seen by getDiffrent to end the device-list polling, which can still be running after
        // this point.
        isDestory =true;
        mSearchEngine.release();
        count=0;
        aliDeviceList.clear();
        list.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            // Both tips stop the sound loop and open the reset-hint screen, which learns the
            // caller from ARG_FROM. This activity stays on the stack, and onStart restarts sound
            // on return.
            case R.id.tv_bottom_tip:
                mPlaySound = false;
                Intent intent=new Intent(this,ResetDeviceHintActivity.class);
                intent.putExtra("ARG_FROM",DeviceScanQrCodeActivity.class.getName());
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_bottom_tip1:
                mPlaySound = false;
                Intent intent1=new Intent(this,ResetDeviceHintActivity.class);
                intent1.putExtra("ARG_FROM",DeviceScanQrCodeActivity.class.getName());
                ActivityUtils.startActivity(intent1);
                break;



        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //音量键调节媒体音量
        switch (keyCode) {
            // Volume keys change media volume through SystemInfoUtil and consume the event, so the
            // sound-wave volume is what moves.
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
