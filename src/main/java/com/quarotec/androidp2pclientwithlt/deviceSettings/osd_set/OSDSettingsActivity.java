/*
 * Edits the camera's on-picture title and the switch for its overlay. Opening the screen sends a
 * config request and arms a timeout. If no usable reply comes, an error dialog closes the screen.
 * When the 501 reply arrives it is parsed into mConfig and fills the switch and the title field.
 * Save changes only the overlay fields of that same object, then sends it back and arms a second
 * timeout. Its reply either shows a failure toast and leaves the screen open, or confirms and
 * closes it. The Save button shows a waiting text while any request is pending.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.osd_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频OSD设置: shows and edits the text the camera writes over its picture (the title, and
 * whether the overlay is shown at all). Reads the video config with command 501 through the
 * controller the settings hub registered with CurrentCtrl, and writes the Overlay part back with
 * 525 (CMD_SET_MEDIA_VIDEO_OVERLAY). Replies arrive as EventBus messages of type 12289.
 */
public class OSDSettingsActivity extends SettingBaseActivity implements View.OnClickListener {
    public static final String TAG = "OSDSettingsActivity";

    Button main_toolbar_iv_left;
    Button main_toolbar_iv_right;
    TextView toolbar_title;
    SwitchButton sb_osd_enable;
    SjLineEdit le_osd_title;
    Button btn_ok;
    LoadingSpinView wait_spin_view;

    /**
     * The parsed device config. It stays null until a 501 reply parses, and it is set back to null
     * when parsing fails. Save is blocked while it is null, and a save edits this object in place.
     */
    private NetSDK_Media_Video_Config mConfig;
    /**
     * The pending timeout of whichever request was sent last. Both the open and the save path
     * replace it, and each reply handler stops it.
     */
    private DialogTimeoutChecker timeoutChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osd_settings);

        // Registered before the 501 request below is sent, so its reply cannot be missed.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        main_toolbar_iv_right = findViewById(R.id.main_toolbar_iv_right);
        toolbar_title = findViewById(R.id.toolbar_title);
        sb_osd_enable = findViewById(R.id.sb_osd_enable);
        le_osd_title = findViewById(R.id.le_osd_title);
        btn_ok = findViewById(R.id.btn_ok);
        wait_spin_view = findViewById(R.id.wait_spin_view);

        // The toolbar buttons draw their icons as glyphs from this font.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(iconfont);
        main_toolbar_iv_right.setTypeface(iconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.video_osd);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        le_osd_title.initTextInput(R.string.osd_title);

        // Without the config there is nothing to edit, so the screen closes on timeout.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object data) {
                wait_spin_view.hide();
                btn_ok.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(OSDSettingsActivity.this, getString(R.string.error), getString(R.string.tip_get_config_timeout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
        // The read is given 6000 ms. The spinner and the waiting text stay until the reply or the
        // timeout resets them.
        timeoutChecker.start(6000L);
        wait_spin_view.show();
        btn_ok.setText(R.string.tip_waitting);
        CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(501, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timeoutChecker != null) {
            timeoutChecker.stop();
            timeoutChecker = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        } else if (view.getId() == R.id.btn_ok) {
            // 配置尚未获取到时不能保存
            if (mConfig == null) {
                return;
            }
            // The title is trimmed before the empty check, so a title of only spaces also counts
            // as empty and shakes the field.
            String title = le_osd_title.getInputString().trim();
            if (title.length() == 0) {
                le_osd_title.shake();
                return;
            }
            // This checker only reports the failure and leaves the screen open, so the user can
            // try again. The open-time checker closes the screen instead.
            timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
                @Override
                public void onTimeOut(Object data) {
                    wait_spin_view.hide();
                    btn_ok.setText(R.string.save);
                    TipDialogs.showNormalInfoDialog(OSDSettingsActivity.this, getString(R.string.error), getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            timeoutChecker.start(6000L);
            wait_spin_view.show();
            btn_ok.setText(R.string.tip_waitting);

            // The switch is written as the string "1" or "0". The reading side treats every value
            // except "0" as on.
            mConfig.overlay.Enable = sb_osd_enable.isChecked() ? "1" : "0";
            // The device reads the title from either attribute: both carry the same text.
            mConfig.overlay.titleOverlay.Title = title;
            mConfig.overlay.titleOverlay.TitleUtf8 = title;
            mConfig.addHead(false);
            String xml = mConfig.getOverlayXMLString();
            Log.i(TAG, "send:" + xml);
            // The edits above stay in mConfig even if this set fails, so a later save resends them
            // along with any new changes.
            CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(525, xml);
        }
    }

    /**
     * Only message type 12289 is handled; result.cmd tells the 501 (get) and 525 (set) replies
     * apart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type != 12289) {
            return;
        }
        // The cast assumes that every message of type 12289 carries this result type. Any other
        // body type would throw here.
        EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
        if (result.cmd == 501) {
            timeoutChecker.stop();
            wait_spin_view.hide();
            btn_ok.setText(R.string.save);
            try {
                mConfig = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                // Any value other than "0", including a missing one, turns the switch on.
                sb_osd_enable.setChecked(!"0".equals(mConfig.overlay.Enable));
                // TitleUtf8 is preferred. For example, if TitleUtf8 is empty and Title holds some
                // text, that text is shown. If both are null, the field is cleared.
                String title = mConfig.overlay.titleOverlay.TitleUtf8;
                if (title == null || title.length() == 0) {
                    title = mConfig.overlay.titleOverlay.Title;
                }
                le_osd_title.setContent(title == null ? "" : title);
            } catch (Exception e) {
                e.printStackTrace();
                mConfig = null;
            }
            // This also covers a parse that threw, because the catch above resets mConfig to null.
            if (mConfig == null) {
                TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.tip_get_config_timeout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        } else if (result.cmd == 525) {
            timeoutChecker.stop();
            wait_spin_view.hide();
            btn_ok.setText(R.string.save);
            // Only a flag of -1 counts as failure. Any other value is treated as success and
            // closes the screen.
            if (result.flag == -1) {
                Toast.makeText(this, R.string.setting_change_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
