/*
 * Reads a device's audio settings and its audio-prompt settings through a settings controller,
 * shows them in two 0–100 seek bars and several switches, and writes them back. onCreate either
 * builds its own LanSettingCtrl and makes it the current controller, or reuses the one already
 * held by CurrentCtrl, and then asks for both configurations. Replies arrive later as EventBus
 * messages on the main thread in Event, which parses them into mConfig or the prompt fields and
 * fills the UI. Save copies the UI state into mConfig, starts a 6-second timeout with a spinner,
 * and sends two XML strings. An acknowledgment stops the timer and stores a re-parsed copy of
 * mConfig on the controller.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.audio_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.github.rubensousa.previewseekbar.PreviewSeekBar;
import com.github.rubensousa.previewseekbar.PreviewSeekBarLayout;
import com.github.rubensousa.previewseekbar.base.PreviewLoader;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_AUDIO_PARAM_EXTEND;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AudioSettingActivity extends SettingBaseActivity implements View.OnClickListener{

    private static final String TAG = "AudioSettingActivity";

    /**
     * Intent extra keys. onCreate reads the serial id and the channel from these.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";

    /**
     * Command codes for reading and writing the audio-prompt XML. Event matches GET replies by
     * this code, and save sends SET.
     */
    public static final int CMD_GET_REMIND_VOICE = 213;
    public static final int CMD_SET_REMIND_VOICE = 235;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.btn_save)
    StateButton btn_save;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.aec_layout)
    LinearLayout aec_layout;

    @BindView(R.id.sb_pick_up)
    SwitchButton sb_pick_up;

    @BindView(R.id.pick_up_layout)
    LinearLayout pick_up_layout;

    @BindView(R.id.remindVoiceSwitch)
    LinearLayout remindVoiceSwitch;

    @BindView(R.id.sbRemindVoice)
    SwitchButton sbRemindVoice;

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

    /**
     * Icon font applied to both toolbar buttons so their text renders as glyphs, such as the back
     * icon.
     */
    Typeface mIconfont;

    /**
     * Created on each save. It is stopped when an acknowledgment arrives or in onDestroy.
     */
    DialogTimeoutChecker timeoutChecker = null;

    /**
     * Last audio configuration parsed from a 502 reply. Save changes it in place and then builds
     * the request XML from it.
     */
    NetSDK_AUDIO_PARAM_EXTEND mConfig = null;

    private String uid;
    /**
     * Set only when this activity created its own controller, so onDestroy stops only a controller
     * it owns.
     */
    private LanSettingCtrl mSettingCtrl = null;
    /**
     * Stays -1 when the intent carries no channel extra.
     */
    private int mChannel = -1;
    private DeviceManager.Device mMainDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_setting);

        ButterKnife.bind(this);

        StatusBarUtil.setColor(AudioSettingActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(AudioSettingActivity.this);

        // Registered here and unregistered in onDestroy, so replies routed to Event stop once the
        // screen is gone.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.audio_settings));

        main_toolbar_iv_left.setOnClickListener(this);

        btn_save.setOnClickListener(this);

        Intent intent = getIntent();
        uid = intent.getStringExtra(ARG_SERIAL_ID);
        mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL,-1);
        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(uid);

        // When mLanDev is false, a fresh controller for this uid and channel is created and
        // published through CurrentCtrl. Otherwise the controller already published there is
        // reused.
        if(!DeviceSettingsActivity.mLanDev){
            mSettingCtrl = new LanSettingCtrl(uid,mChannel,"","");
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);

            // 502: audio settings
            mSettingCtrl.P2PGetDevConfig(502,null);
            // Both requests go out without waiting for each other. Replies may arrive in any
            // order, and Event tells them apart by cmd.
            mSettingCtrl.P2PGetDevConfig(CMD_GET_REMIND_VOICE,null);
        }
        else{
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(502,null);
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(CMD_GET_REMIND_VOICE,null);
        }

        // With a max of 100, progress is the same 0–100 number sent to the device. While dragging,
        // the preview loader shows the position as text; dragging to 37 shows "37".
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

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        // Unregistering first keeps a late reply from reaching this activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
        }
        if(null != timeoutChecker) {
            timeoutChecker.stop();
            timeoutChecker = null;
        }
    }


    /**
     * Each block has its own try, so a field that is missing or not numeric hides only its own
     * row. For example, if getAmplify gives null, parseInt throws and the amplify row goes GONE,
     * while the volumes are still set.
     */
    void loadConfigToUi() {

        try {
            Log.i(TAG,"to xml " + mConfig.toXMLString());

            // Volume and VolumePlay share one try. If Volume fails to parse, VolumePlay is not
            // applied either.
            int volume = Integer.parseInt(mConfig.getVolume());
            volume_seek_bar.setProgress(volume);

            int volumePlay = Integer.parseInt(mConfig.getVolumePlay());
            volume_play_seek_bar.setProgress(volumePlay);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int amplify = Integer.parseInt(mConfig.getAmplify());
            // Any nonzero value turns the switch on. For example, "2" counts as on and "0" as off.
            sb_amplify_on.setChecked(amplify==0?false:true);
        }
        catch (Exception e) {
            e.printStackTrace();
            amplify_layout.setVisibility(View.GONE);
        }

        try {
            // The AEC row is shown only when the device lists the AEC capability in allCaps.
            // Otherwise it is hidden without reading the value.
            if (mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_AEC_ENABLE)) {
                int aec_on_or_off = Integer.parseInt(mConfig.getAec_enable());
                sb_aec_on.setChecked(aec_on_or_off==0?false:true);
            }
            else{
                aec_layout.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            aec_layout.setVisibility(View.GONE);
        }

        try {
            // Pick-up muting is accepted from either allCaps or gunBallCaps, so the row appears if
            // either list has the capability.
            if (mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_MUTE_PTZ_TURN)
                    ||mMainDevice.gunBallCaps.contains(NetSDK_SysControlString.FUNCTION_MUTE_PTZ_TURN)) {
                int pick_up_on_or_off = Integer.parseInt(mConfig.getMute_ptz_turn());
                sb_pick_up.setChecked(pick_up_on_or_off==0?false:true);
            }
            else{
                pick_up_layout.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            pick_up_layout.setVisibility(View.GONE);
        }

        // This method only ever makes the remind-voice row visible. It never hides it.
        if (mMainDevice.allCaps.contains("audioprompt")) {
            remindVoiceSwitch.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        // Only message type 12289 is handled, and its body is cast to a settings exchange result.
        // Other types are ignored.
        switch (msg._msg_type) {

            case 12289:

                EventMsg.LanSettingExchangeResult r = (EventMsg.LanSettingExchangeResult)msg._msg_body;

                if (r.cmd == 502) {

                    Log.d(TAG,"Event:音频设置配置：" + r.response);

                    // Replaces mConfig with a fresh parse of the reply and then refreshes every
                    // control from it.
                    mConfig = (NetSDK_AUDIO_PARAM_EXTEND) new NetSDK_AUDIO_PARAM_EXTEND().fromXML(r.response);

                    loadConfigToUi();

                }
                else if(r.cmd == 527 || r.cmd == 522){

                    timeoutChecker.stop();
                    wait_spin_view.hide();
                    btn_save.setText(R.string.save);
                    Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
                    CurrentCtrl.getInstance().getCurrentCtrl().m_audio_config = (NetSDK_AUDIO_PARAM_EXTEND)new NetSDK_AUDIO_PARAM_EXTEND().fromXML(mConfig.toXMLString());

                }
                else if(r.cmd == CMD_GET_REMIND_VOICE){
                    // Empty replies are skipped, so the prompt fields keep their earlier values.
                    if (!TextUtils.isEmpty(r.response)){
                        parseRemindVoice(r.response);
                    }
                }
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_save:
                // Switches map to "1" or "0". Rows hidden by loadConfigToUi still contribute their
                // switch state here.
                mConfig.setVolume(String.valueOf(volume_seek_bar.getProgress()));
                mConfig.setVolumePlay(String.valueOf(volume_play_seek_bar.getProgress()));
                mConfig.setAmplify(sb_amplify_on.isChecked()?"1":"0");
                mConfig.setAec_enable(sb_aec_on.isChecked()?"1":"0");
                mConfig.setMute_ptz_turn(sb_pick_up.isChecked()?"1":"0");

                // If no acknowledgment arrives within 6000 ms, the spinner is hidden and an error
                // dialog is shown. Dismissing the dialog finishes the activity.
                timeoutChecker = DialogTimeoutChecker.createChecker(AudioSettingActivity.this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object obj) {
                        wait_spin_view.hide();
                        btn_save.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(AudioSettingActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                });
                timeoutChecker.start(6000L);
                wait_spin_view.show();
                btn_save.setText(R.string.tip_waitting);

                // Attribute values are concatenated straight from mConfig. For example, volume 60,
                // playback 80 and amplify on give Volume="60" VolumePlay="80" amplify="1".
                String sendXmlStr = " <Capture \n" +
                        "    Volume=\"" + mConfig.getVolume() + "\"\n" +
                        "    VolumePlay=\""+ mConfig.getVolumePlay() +"\"\n" +
                        "    amplify=\"" + mConfig.getAmplify() + "\"\n" +
                        "    aec_enable=\"" + mConfig.getAec_enable() + "\"\n" +
                        "    mute_ptz_turn=\"" + mConfig.getMute_ptz_turn() + "\"\n" +
                        "    /> ";

                // Sent through the controller held by CurrentCtrl, so it works in both onCreate
                // branches.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(527,sendXmlStr);

                // Only network comes from the switch. startup, ota and sdcard send back the values
                // from the last prompt reply.
                String audioPromptStr = " <AudioPromptConfig \n" +
                        "    startup=\"" + startupVoice + "\"\n" +
                        "    ota=\"" + otaVoice + "\"\n" +
                        "    network=\"" + (sbRemindVoice.isChecked()?"1":"0") + "\"\n" +
                        "    sdcard=\"" + sdcardVoice + "\"\n" +
                        "    /> ";
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(CMD_SET_REMIND_VOICE,audioPromptStr);

                break;
        }
    }

    /**
     * Filled by parseRemindVoice and read when building the save request.
     */
    private String startupVoice, otaVoice, netWorkVoice, sdcardVoice;

    /**
     * Reads the root element's attributes, and only when the root tag is AudioPromptConfig.
     * Unknown attributes are ignored. Any parse error is logged, and the fields keep their
     * previous values.
     */
    private void parseRemindVoice(String xml) {

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // DOCTYPE declarations are refused and entity expansion is turned off. If the
                // parser does not support the feature, parsing continues with only expansion
                // disabled.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException ignored) {
                // parser does not support this feature
            }
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes uses the platform default charset to turn the reply into bytes.
            Document doc = db.parse(new ByteArrayInputStream(xml.getBytes()));
            Element el = doc.getDocumentElement();
            if ("AudioPromptConfig".equals(el.getTagName())) {

                NamedNodeMap map = el.getAttributes();
                for (int i = 0; i < map.getLength(); i++) {
                    Node node = map.item(i);
                    String nodeName = node.getNodeName();
                    String nodeValue = node.getNodeValue();
                    switch (nodeName) {
                        case "startup":
                            startupVoice = nodeValue;
                            break;
                        case "ota":
                            otaVoice = nodeValue;
                            break;
                        case "network":
                            netWorkVoice = nodeValue;
                            // The switch turns on only for exactly "1". Any other value, including
                            // "2", turns it off.
                            sbRemindVoice.setChecked(nodeValue.equals("1"));
                            Log.d(TAG, "parseRemindVoice: " + " = " + nodeName + ",value=" + nodeValue);
                            break;
                        case "sdcard":
                            sdcardVoice = nodeValue;
                            break;
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "parseRemindVoice: Exception="+e.getLocalizedMessage());
        }
    }


}
