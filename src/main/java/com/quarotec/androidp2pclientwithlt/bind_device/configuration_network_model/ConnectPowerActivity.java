/*
 * Runs the step of device setup where the user powers on the device, choosing its tip text,
 * picture and button label from GlobalData.wifi_config_type. The next button then opens the setup
 * screen for that mode, and the retry link opens ResetDeviceHintActivity. In mode 4 it also clears
 * GlobalData.except_devices, runs a LAN search through SearchIPCEngine and keeps the button
 * disabled for a six-second countdown. The search is restarted in onStart, stopped in onStop and
 * released in onDestroy. A prompt MediaPlayer is created in onCreate and is stopped and released
 * in onStop.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.ApConfigActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.VoiceCfgActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.sound_wave.DeviceScanQrCodeActivity;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.SearchIPCEngine;

public class ConnectPowerActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = ApConfigActivity.class.getSimpleName();
    Typeface mIconfont;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.tip1)
    TextView tip1;

    @BindView(R.id.tip2)
    TextView tip2;

    @BindView(R.id.example_image)
    ResizableImageView example_image;

    @BindView(R.id.tv_bottom_tip)
    TextView tv_bottom_tip;

    @BindView(R.id.btn_next)
    StateButton btn_next;

    @BindView(R.id.retry_config_tip)
    TextView retry_config_tip;

    MediaPlayer mAudioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_power);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Binding must follow setContentView, because the bound views are looked up in the
        // window's view tree and the fields stay null until this call.
        ButterKnife.bind(this);

        // The toolbar buttons show glyphs from this icon font, so the back button's text is an
        // icon rather than a word.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.reset_device);

        main_toolbar_iv_left.setOnClickListener(this);

        retry_config_tip.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        // Mode 0 and mode 4 show the same tip and image, but only mode 4 starts the search and the
        // countdown. Any other mode, including 1, shows no second tip and uses the
        // connect_power_sure label.
        if(GlobalData.wifi_config_type == 0){
            //ap模式
           tip1.setText(R.string.connect_to_power);
           tip2.setText(R.string.voice_prompt);
           example_image.setImageResource(R.drawable.connect_power);
           btn_next.setText(R.string.start_send_signal);
        }else if(GlobalData.wifi_config_type == 4){
            tip1.setText(R.string.connect_to_power);
            tip2.setText(R.string.voice_prompt);
            example_image.setImageResource(R.drawable.connect_power);
            btn_next.setText(R.string.start_send_signal);
            // The button stays disabled until the countdown runnable below reaches zero.
            btn_next.setEnabled(false);
            GlobalData.except_devices.clear();  //开始搜索局域网之前，清空排除设备
            // With 6, the runnable shows "(6s)" down to "(1s)" one second apart, then restores the
            // plain label and enables the button about six seconds after start.
            delay = 6;
            mSearchEngine = SearchIPCEngine.newInstance(this);
            mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
                @Override
                public void OnIPCSearched(NetSDK_IPC_ENTRY netSDK_ipc_entry) {
                }
            });

            // onStart, which runs after onCreate, calls startSearch on this engine again.
            mSearchEngine.startSearch();
            btn_next.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each pass shows the current count, schedules itself one second later and
                    // then decrements. Once delay is 0 it stops rescheduling.
                    if(delay>0){
                        btn_next.setText(getString(R.string.start_send_signal)+"("+ delay +"s)");
                        btn_next.postDelayed(this,1000);
                        delay--;
                    }else{
                        btn_next.setText(R.string.start_send_signal);
                        btn_next.setEnabled(true);
                    }
                }
            },0);
        }else{
            tip1.setText(R.string.connect_to_power);
            example_image.setImageResource(R.drawable.connect_power);
            btn_next.setText(R.string.connect_power_sure);

        }

        // The media volume is adjusted before the prompt player is created.
        SystemInfoUtil.adjustMediaVolume(this);
        mAudioPlayer = MediaPlayer.create(this,R.raw.tip_connect_power_cn);
        mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mAudioPlayer.setLooping(false);



    }

    /**
     * Seconds left in the mode-4 countdown; it is read and decremented only by the runnable posted
     * in onCreate.
     */
    int delay ;
    /**
     * The engine is null unless onCreate took the mode-4 branch, which is why every lifecycle
     * method checks it before use.
     */
    SearchIPCEngine mSearchEngine;

    @Override
    public void onStart() {
        super.onStart();
        if(mSearchEngine != null){
            mSearchEngine.startSearch();
        }
    }



    @Override
    public void onStop() {
        super.onStop();
        if(mSearchEngine != null){
            mSearchEngine.stopSearch();
        }

        // If onStop runs again after a restart, the player has already been released and stop
        // throws. The catch only prints that failure, so the activity does not crash.
        try{
            mAudioPlayer.stop();
            mAudioPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping happens on every onStop, but the engine is released only here, so a restarted
        // activity can search again.
        if(mSearchEngine != null){
            mSearchEngine.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case  R.id.btn_next:
                // Mode 0 opens ApConfigActivity, mode 1 opens VoiceCfgActivity, and mode 4 opens
                // DeviceScanQrCodeActivity with camera_type "2". Any other mode makes the button
                // do nothing.
                if(GlobalData.wifi_config_type == 0){
                    ActivityUtils.startActivity(ApConfigActivity.class);
                }else if(GlobalData.wifi_config_type == 1){
                    ActivityUtils.startActivity(VoiceCfgActivity.class);
                }else if(GlobalData.wifi_config_type == 4){
                    Intent intent = new Intent(this, DeviceScanQrCodeActivity.class);
                    intent.putExtra("camera_type","2");
                    ActivityUtils.startActivity(intent);
                }

                break;

            case R.id.retry_config_tip:
                Intent intent = new Intent(this, ResetDeviceHintActivity.class);
                // The caller's class name is passed so ResetDeviceHintActivity can choose its
                // button label from it.
                intent.putExtra(ResetDeviceHintActivity.ARG_FROM, ConnectPowerActivity.class.getName());
                ActivityUtils.startActivity(intent);
                break;
        }
    }
}
