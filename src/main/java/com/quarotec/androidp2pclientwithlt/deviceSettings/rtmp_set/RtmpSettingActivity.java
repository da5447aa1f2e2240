/*
 * Shows a device's RTMP push settings, lets the user edit them and writes them back. onCreate
 * sends get-config command 600, shows a spinner and starts a 6000 ms timeout. The reply comes back
 * through EventBus as message type 12289 and is parsed into mConfig, which fills the fields. Save
 * checks the fields if pushing is enabled, copies them and the two menu choices into mConfig and
 * sends the XML with command 620. A 620 reply closes the screen. mConfig stays null until a fetch
 * reply parses, and saving needs it.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.rtmp_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_MediaStreamConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for the back button and the save button itself. The view fields below are filled
 * by ButterKnife.bind in onCreate.
 */
public class RtmpSettingActivity extends SettingBaseActivity implements View.OnClickListener {
    public static final String TAG = "RtmpSettingActivity";
    Typeface mIconfont;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.sb_enable)
    SwitchButton sb_enable;

    @BindView(R.id.id_input_group)
    LinearLayout input_group;

    @BindView(R.id.le_proto_type)
    SjLineEdit le_proto_type;

    @BindView(R.id.le_stream_type)
    SjLineEdit le_stream_type;

    @BindView(R.id.le_server)
    SjLineEdit le_server;

    @BindView(R.id.le_server_port)
    SjLineEdit le_server_port;

    @BindView(R.id.le_app_name)
    SjLineEdit le_app_name;

    @BindView(R.id.le_stream_id)
    SjLineEdit le_stream_id;

    @BindView(R.id.btn_ok)
    StateButton btn_ok;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Replaced by a new checker for each request, so stop calls always reach the most recently
     * started one.
     */
    DialogTimeoutChecker timeoutChecker = null;
    /**
     * Parsed from the 600 reply and changed in place on save. The same object is sent back, so
     * fields this screen never edits keep the values the device reported.
     */
    NetSDK_MediaStreamConfig mConfig = null;
    /**
     * -1 until the user picks a protocol or a config loads. Save maps 0 to "0" and any other value
     * to "1", so an untouched -1 would be sent as "1".
     */
    private int mProtoIndex = -1;
    /**
     * Menu position for the stream type: 0 is the main stream and 1 is the sub stream. Save maps 0
     * to "0" and anything else to "1".
     */
    private int mStreamType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtmp_setting);

        // Registered before the request goes out so its reply event can't arrive unheard.
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // 状态栏设置
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Must run before any of the bound view fields below are touched, or they would still be
        // null.
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.rtmp_settings);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // The protocol field can't be typed into. Tapping it opens a bottom menu whose positions
        // are 0 for standard and 1 for compatible, and the chosen position goes into mProtoIndex.
        le_proto_type.initTextInput(R.string.proto_type).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(getString(R.string.proto_standard));
                arrayList.add(getString(R.string.proto_compatible));
                TipDialogs.BottomMenu.show(RtmpSettingActivity.this, arrayList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // The chosen index is kept for save and the label is shown; choosing
                        // cancel leaves both unchanged.
                        mProtoIndex = index;
                        le_proto_type.setContent(text);
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.proto_type));
            }
        });
        le_proto_type.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        le_stream_type.initTextInput(R.string.stream_type).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(getString(R.string.main_stream_settings));
                arrayList.add(getString(R.string.sub_stream_settings));
                TipDialogs.BottomMenu.show(RtmpSettingActivity.this, arrayList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        mStreamType = index;
                        le_stream_type.setContent(text);
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.stream_type));
            }
        });
        le_stream_type.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        le_server.initTextInput(R.string.server_ip);
        le_server.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        le_server_port.initTextInput(R.string.server_port);
        le_server_port.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        le_app_name.initTextInput(R.string.rtmp_app_name);
        le_app_name.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        le_stream_id.initTextInput(R.string.rtmp_streamid);
        le_stream_id.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // If no 600 reply arrives within 6000 ms, the spinner is hidden and an error is shown.
        // Dismissing it closes the screen, since nothing can be edited without a config.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object data) {
                wait_spin_view.hide();
                btn_ok.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(RtmpSettingActivity.this, getString(R.string.error), getString(R.string.tip_get_config_timeout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
        timeoutChecker.start(6000L);

        // The spinner and the waiting label stay until the fetch reply or the timeout clears them.
        wait_spin_view.show();
        btn_ok.setText(R.string.tip_waitting);
        // 600 is the command number that Event matches to recognise the fetch reply.
        CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(600, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Any exception from stopping the checker is only printed, so destruction still finishes.
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // 配置尚未获取到时不能保存
                if (mConfig == null) {
                    return;
                }
                // Fields are checked only while pushing is enabled, in the order server, port, app
                // name, stream id. The first empty one shakes and save stops there; a disabled
                // config is sent even with empty fields.
                if (sb_enable.isChecked()) {
                    // 检测各项配置是否正确
                    if (le_server.getInputString().length() == 0) {
                        le_server.shake();
                        return;
                    }
                    if (le_server_port.getInputString().length() == 0) {
                        le_server_port.shake();
                        return;
                    }
                    if (le_app_name.getInputString().length() == 0) {
                        le_app_name.shake();
                        return;
                    }
                    if (le_stream_id.getInputString().length() == 0) {
                        le_stream_id.shake();
                        return;
                    }
                }
                // A separate timeout for the save. On failure it shows an error but keeps the
                // screen open, so the user can try again.
                timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object data) {
                        wait_spin_view.hide();
                        btn_ok.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(RtmpSettingActivity.this, getString(R.string.error), getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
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
                mConfig.addHead(false);
                mConfig.rtmp_enable = sb_enable.isChecked() ? "1" : "0";
                // Example: if mProtoIndex is 1 (compatible) or still -1, rtmp_type becomes "1".
                mConfig.rtmp_type = mProtoIndex == 0 ? "0" : "1";
                mConfig.rtmp_streamno = mStreamType == 0 ? "0" : "1";
                mConfig.rtmp_server = le_server.getInputString();
                mConfig.rtmp_port = le_server_port.getInputString();
                mConfig.rtmp_appname = le_app_name.getInputString();
                mConfig.rtmp_streamid = le_stream_id.getInputString();

                Log.d(TAG, "Event:进来获取到的协议类型1："+ mConfig.rtmp_streamno);
                Log.i(TAG, "send:" + mConfig.toXMLString());
                // 620 is the set-config command; its reply is recognised in Event by the same
                // number.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(620, mConfig.toXMLString());
                break;
            default:
                break;
            // Back button: closes without sending anything.
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread because it updates views. Only message type 12289 is handled and
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289: {
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                // The command number tells a fetch reply (600) from a save reply (620). Replies
                // with any other command are ignored.
                if (result.cmd == 600) {
                    // Stops the fetch timeout so it can't show an error and close the screen after
                    // the data has arrived.
                    timeoutChecker.stop();
                    wait_spin_view.hide();
                    btn_ok.setText(R.string.ok);

                    try {
                        mConfig = (NetSDK_MediaStreamConfig) NetSDK_MediaStreamConfig.fromXML(result.response);
                        // Any value other than "0" counts as enabled. The input group's visibility
                        // is then set directly to match.
                        sb_enable.setChecked(!mConfig.rtmp_enable.equals("0"));
                        input_group.setVisibility(sb_enable.isChecked() ? View.VISIBLE : View.GONE);

                        // Attached after the initial setChecked, so it handles only later toggles
                        // and keeps the input group shown or hidden to match the switch.
                        sb_enable.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                Log.d(TAG, "onCheckedChanged:" + isChecked);
                                int state = isChecked ? View.VISIBLE : View.GONE;
                                if (input_group.getVisibility() != state) {
                                    input_group.setVisibility(state);
                                }
                            }
                        });

                        Log.d(TAG, "Event:进来获取到的协议类型："+ mConfig.rtmp_streamno);
                        // 更新界面
                        mProtoIndex = mConfig.rtmp_type.equals("0") ? 0 : 1;
                        mStreamType = mConfig.rtmp_streamno.equals("0") ? 0 : 1;
                        le_proto_type.setContent(mConfig.rtmp_type.equals("0") ? getString(R.string.proto_standard) : getString(R.string.proto_compatible));
                        le_stream_type.setContent(mConfig.rtmp_streamno.equals("0") ? getString(R.string.main_stream_settings) : getString(R.string.sub_stream_settings));
                        le_server.setContent(mConfig.rtmp_server);
                        le_server_port.setContent(mConfig.rtmp_port);
                        le_app_name.setContent(mConfig.rtmp_appname);
                        le_stream_id.setContent(mConfig.rtmp_streamid);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // mConfig is still null here only when fromXML threw before assigning it. In
                    // that case the screen shows an error and closes.
                    if (mConfig == null) {
                        Log.e(TAG, "错误: parse xml fail!!");
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.tip_get_config_timeout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }

                } else if (result.cmd == 620) {
                    // Save reply: stops the save timeout, shows a success toast and closes the
                    // screen.
                    timeoutChecker.stop();
                    wait_spin_view.hide();
                    btn_ok.setText(R.string.ok);

                    Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }
        }
    }
}
