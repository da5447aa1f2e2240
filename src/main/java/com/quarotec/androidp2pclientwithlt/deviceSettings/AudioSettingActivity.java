/*
 * Lets the user view and change a device's audio settings, namely capture and playback volume on
 * 0–100 bars plus amplify, echo-cancel and pick-up switches, and send them to the device. onCreate
 * copies the audio config held by the shared controller from CurrentCtrl into mConfig and fills
 * the UI from it. Save writes the UI back into mConfig, starts a 6-second timeout and sends
 * command 527 with an XML attribute string. A matching EventBus result stops the timeout and
 * copies mConfig back into the shared controller; if none arrives in time, an error dialog closes
 * the screen.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.github.rubensousa.previewseekbar.PreviewSeekBar;
import com.github.rubensousa.previewseekbar.PreviewSeekBarLayout;
import com.github.rubensousa.previewseekbar.base.PreviewLoader;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_AUDIO_PARAM_EXTEND;
import ipc.android.sdk.com.NetSDK_SysControlString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;

public class AudioSettingActivity extends SettingBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key whose string value is the uid used to look the device up in DeviceManager.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    private static final String TAG = "AudioSettingActivity";

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_save)
    StateButton btn_save;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    Typeface mIconfont;
    @BindView(R.id.aec_layout)
    LinearLayout aec_layout;
    @BindView(R.id.sb_pick_up)
    SwitchButton sb_pick_up;
    @BindView(R.id.pick_up_layout)
    LinearLayout pick_up_layout;
    @BindView(R.id.amplify_layout)
    LinearLayout amplify_layout;
    @BindView(R.id.sb_amplify_on)
    SwitchButton sb_amplify_on;
    @BindView(R.id.sb_aec_on)
    SwitchButton sb_aec_on;
    @BindView(R.id.volume_play_seek_bar)
    PreviewSeekBar volume_play_seek_bar;
    @BindView(R.id.volume_seek_bar)
    PreviewSeekBar volume_seek_bar;
    @BindView(R.id.tv_show_progress_volume_play)
    TextView tv_show_progress_volume_play;
    @BindView(R.id.tv_show_progress_volume)
    TextView tv_show_progress_volume;
    @BindView(R.id.volume_preview_layout)
    PreviewSeekBarLayout volume_preview_layout;
    @BindView(R.id.volume_play_preview_layout)
    PreviewSeekBarLayout volume_play_preview_layout;

    private String uid;
    private DeviceManager.Device mMainDevice;
    /**
     * Created on each save tap, so it is null until the first one.
     */
    DialogTimeoutChecker timeoutChecker = null;
    /**
     * Working copy edited by the UI; the shared controller's config is replaced only after the
     * device confirms.
     */
    NetSDK_AUDIO_PARAM_EXTEND mConfig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_setting);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        //设置Toolbar 字体黑色
        StatusBarUtil.setLightMode(this);
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.audio_settings));
        main_toolbar_iv_left.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        uid = getIntent().getStringExtra(ARG_SERIAL_ID);
        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(uid);

        // Both bars run from 0 to 100, and each preview loader shows the dragged position as plain
        // text, e.g. position 57 shows "57".
        volume_seek_bar.setMax(100);
        volume_preview_layout.setPreviewLoader(new PreviewLoader() {
            @Override
            public void loadPreview(long currentPosition, long max) {
                tv_show_progress_volume.setText(String.valueOf(currentPosition));
            }
        });

        volume_play_seek_bar.setMax(100);
        volume_play_preview_layout.setPreviewLoader(new PreviewLoader() {
            @Override
            public void loadPreview(long currentPosition, long max) {
                tv_show_progress_volume_play.setText(String.valueOf(currentPosition));
            }
        });

        // Round-tripping through XML gives mConfig its own object, so edits before a confirmed
        // save leave the shared m_audio_config untouched; any failure here leaves mConfig null and
        // the UI unfilled.
        try {
            mConfig = (NetSDK_AUDIO_PARAM_EXTEND)new NetSDK_AUDIO_PARAM_EXTEND().
                    fromXML(CurrentCtrl.getInstance().getCurrentCtrl().m_audio_config.toXMLString());
            loadConfigToUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        EventBus.getDefault().unregister(this);
        // timeoutChecker is null if save was never tapped; the catch absorbs that case along with
        // any failure inside stop.
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Fills the controls from mConfig; each block has its own try, so a bad value in one section
     * only affects that section.
     */
    void loadConfigToUi(){
        try{
            Log.i(TAG, "to xml " + mConfig.toXMLString());
            // Volumes are stored as strings; "75" sets the bar to 75, while a null or non-numeric
            // value skips both bars through the catch.
            int Volume = Integer.parseInt(mConfig.getVolume());
            volume_seek_bar.setProgress(Volume);

            int VolumePlay = Integer.parseInt(mConfig.getVolumePlay());
            volume_play_seek_bar.setProgress(VolumePlay);
        } catch (Exception e){
            e.printStackTrace();
        }

        //如果设备禁止Amplify功能，则不显示此选项
        try{
            // Any nonzero value checks the switch, e.g. "0" leaves it unchecked and "1" checks it;
            // a value that does not parse hides the whole amplify row.
            int Amplify = Integer.parseInt(mConfig.getAmplify());
            sb_amplify_on.setChecked(Amplify == 0 ? false : true);
        } catch (Exception e) {
            e.printStackTrace();
            amplify_layout.setVisibility(View.GONE);
        }

        // The echo-cancel row stays visible only when the device's capability list contains
        // FUNCTION_AEC_ENABLE and aec_enable parses; a null device or list also lands in the catch
        // and hides it.
        try{
            //查询设备支持,带aec的才显示
            if(mMainDevice.capFuncs.contains(NetSDK_SysControlString.FUNCTION_AEC_ENABLE)){
                int aec_enable = Integer.parseInt(mConfig.getAec_enable());
                sb_aec_on.setChecked(aec_enable == 0 ? false : true);
            }else{
                aec_layout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            aec_layout.setVisibility(View.GONE);
        }

        //设备支持MUTE_PTZ_TURN时才显示拾音选项
        try{
            // Pick-up is offered if either the device's own capabilities or its gunBallCaps list
            // FUNCTION_MUTE_PTZ_TURN.
            if(mMainDevice.capFuncs.contains(NetSDK_SysControlString.FUNCTION_MUTE_PTZ_TURN) || mMainDevice.gunBallCaps.contains(NetSDK_SysControlString.FUNCTION_MUTE_PTZ_TURN)){
                int mute_ptz_turn = Integer.parseInt(mConfig.getMute_ptz_turn());
                sb_pick_up.setChecked(mute_ptz_turn == 0 ? false : true);
            }else{
                //不显示
                pick_up_layout.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
            pick_up_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread because it touches views; only type 12289 carrying a result for
     * command 527 or 522 is handled, and anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final EventMsg msg) {
        switch (msg._msg_type) {

            case 12289:
                EventMsg.LanSettingExchangeResult r = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if (r.cmd == 527
                        || r.cmd == 522) {
                    // Stops the timeout first so its error dialog cannot fire after a success.
                    timeoutChecker.stop();

                    wait_spin_view.hide();
                    btn_save.setText(R.string.save);
                    // After the toast, a fresh copy of mConfig replaces the shared m_audio_config,
                    // so reopening this screen starts from the saved values and later edits to
                    // mConfig do not reach it.
                    Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
                    //更新m_audio_config
                    CurrentCtrl.getInstance().getCurrentCtrl().m_audio_config =(NetSDK_AUDIO_PARAM_EXTEND)new NetSDK_AUDIO_PARAM_EXTEND().
                            fromXML(mConfig.toXMLString());

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_save:
                // Every control is written back, including switches whose rows were hidden; such a
                // switch still contributes its current checked state as "1" or "0".
                mConfig.setVolume(String.valueOf(volume_seek_bar.getProgress()));
                mConfig.setVolumePlay(String.valueOf(volume_play_seek_bar.getProgress()));
                mConfig.setAmplify(sb_amplify_on.isChecked() ? "1":"0");
                mConfig.setAec_enable(sb_aec_on.isChecked() ? "1":"0");

                mConfig.setMute_ptz_turn(sb_pick_up.isChecked() ? "1":"0");

                // On timeout the spinner and button text are reset and an error dialog is shown
                // whose button closes this activity.
                timeoutChecker = DialogTimeoutChecker.createChecker(
                        AudioSettingActivity.this, wait_spin_view, data -> {
                            wait_spin_view.hide();
                            btn_save.setText(R.string.save);
                            TipDialogs.showNormalInfoDialog(AudioSettingActivity.this, getString(R.string.error),
                                    getString(R.string.tip_set_timeout),
                                    (dlg, which) -> {
                                        dlg.dismiss();
                                        AudioSettingActivity.this.finish();
                                    });
                        });
                // 6000 ms is six seconds, after which the callback above runs unless a matching
                // result has stopped the checker first.
                timeoutChecker.start(6000L);
                wait_spin_view.show();
                btn_save.setText(R.string.tip_waitting);

                Log.d(TAG, "onClick:设置回音消除：" + mConfig.toXMLString());
                // The request body is built by hand from the five values just stored, as one
                // Capture element with attributes; e.g. a volume of 80 gives Volume="80".
                String m_xml= " <Capture \n" +
                        "    Volume=\"" + mConfig.getVolume() + "\"\n" +
                        "    VolumePlay=\"" + mConfig.getVolumePlay() + "\"\n" +
                        "    amplify=\"" + mConfig.getAmplify() + "\"\n" +
                        "    aec_enable=\"" + mConfig.getAec_enable() + "\"\n" +
                        "    mute_ptz_turn=\"" + mConfig.getMute_ptz_turn() + "\"\n" +
                        "    /> ";
                Log.d(TAG, "onClick:设置回音消除1：" + m_xml );

                // Sent with command 527, the same number the result handler waits for.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(
                        527, m_xml);

                break;
        }
    }
}
