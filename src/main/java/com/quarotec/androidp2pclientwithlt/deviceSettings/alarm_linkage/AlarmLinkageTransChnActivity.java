/*
 * Shows and edits the device's alarm linkage settings: one FTP entry and the SMTP mail settings.
 * onCreate binds the views and asks the current device controller for its configuration. It then
 * turns the controller's stored server config into XML, parses it into mServerConfig and fills the
 * input rows from that object. Save writes the rows back into mServerConfig, starts a five-second
 * timeout and the spinner, and sends the config as XML. The reply arrives through EventBus in
 * Event. On success mServerConfig replaces the controller's config and the screen closes; on
 * failure or timeout the button resets and an error dialog appears.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_linkage;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_ServerConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmLinkageTransChnActivity extends SettingBaseActivity implements View.OnClickListener {
    public static final String TAG = "AlarmLinkageTransChnActivity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.et_ftp_ServerIP)
    SjLineEdit et_ftp_ServerIP;
    @BindView(R.id.et_ftp_ServerPort)
    SjLineEdit et_ftp_ServerPort;
    @BindView(R.id.et_ftp_Username)
    SjLineEdit et_ftp_Username;
    @BindView(R.id.et_ftp_Password)
    SjLineEdit et_ftp_Password;
    @BindView(R.id.et_ftp_FilePath)
    SjLineEdit et_ftp_FilePath;

    @BindView(R.id.et_smtp_ServerIP)
    SjLineEdit et_smtp_ServerIP;
    @BindView(R.id.et_smtp_ServerPort)
    SjLineEdit et_smtp_ServerPort;
    @BindView(R.id.et_smtp_Username)
    SjLineEdit et_smtp_Username;
    @BindView(R.id.et_smtp_Password)
    SjLineEdit et_smtp_Password;
    @BindView(R.id.et_smtp_FromEmail)
    SjLineEdit et_smtp_FromEmail;
    @BindView(R.id.et_smtp_ToEmail)
    SjLineEdit et_smtp_ToEmail;
    @BindView(R.id.et_smtp_CcEmail)
    SjLineEdit et_smtp_CcEmail;
    @BindView(R.id.et_smtp_Subject)
    SjLineEdit et_smtp_Subject;

    @BindView(R.id.btn_save)
    StateButton btn_save;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    Typeface mIconfont;
    /**
     * Created at the end of onCreate. onClick, Event and onDestroy all call start or stop on it,
     * so they rely on that assignment having happened.
     */
    DialogTimeoutChecker timeoutChecker = null;

    /**
     * Parsed object that this screen edits. It is assigned to the controller's mServerCfg only
     * when the device reports success.
     */
    NetSDK_ServerConfig mServerConfig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_linkage_trans_chn);
        ButterKnife.bind(this);
        // Registration lets Event receive device replies, and onDestroy unregisters it.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);    //设置白底黑字
        StatusBarUtil.hideFakeStatusBarView(this);

        // The toolbar buttons use this icon font so string resources such as icon_back render as
        // icon glyphs.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.linkage_settings);

        // Each row gets a label and an input length cap: 64 for server addresses, 16 for ports,
        // 128 for credentials and mail fields, and 256 for the FTP path.
        et_ftp_ServerIP.initTextInput(R.string.server_ip).setMaxInputLen(64).getLeftTextView().setTextSize(14);
        et_ftp_ServerPort.initTextInput(R.string.server_port).setMaxInputLen(16).getLeftTextView().setTextSize(14);
        et_ftp_Username.initTextInput(R.string.user_name).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_ftp_Password.initTextInput(R.string.password).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_ftp_FilePath.initTextInput(R.string.ftp_path).setMaxInputLen(256).getLeftTextView().setTextSize(14);

        et_smtp_ServerIP.initTextInput(R.string.server_ip).setMaxInputLen(64).getLeftTextView().setTextSize(14);
        et_smtp_ServerPort.initTextInput(R.string.server_port).setMaxInputLen(16).getLeftTextView().setTextSize(14);
        et_smtp_Username.initTextInput(R.string.user_name).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_smtp_Password.initTextInput(R.string.password).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_smtp_FromEmail.initTextInput(R.string.show_email_accout).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_smtp_ToEmail.initTextInput(R.string.recv_email_addr).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_smtp_CcEmail.initTextInput(R.string.copy).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_smtp_Subject.initTextInput(R.string.subject).setMaxInputLen(128).getLeftTextView().setTextSize(14);

        btn_save.setOnClickListener(this);

        // The code below reads mServerCfg straight after this request, without waiting for any
        // reply event.
        CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(400, "");

        try {
            // The controller's config is serialized to XML and parsed back into a new
            // NetSDK_ServerConfig. Edits made on this screen go to that parsed object, not to the
            // controller's field.
            mServerConfig = (NetSDK_ServerConfig) NetSDK_ServerConfig
                    .fromXML(CurrentCtrl.getInstance().getCurrentCtrl().mServerCfg.toXMLString());
            Log.d(TAG, "onClick:报警联动： ");

            // Only the first FTP entry is shown. If the list is empty, the FTP rows stay blank.
            if(mServerConfig.FTPList.size() > 0) {
                NetSDK_ServerConfig.CFTPConfig config = mServerConfig.FTPList.get(0);
                et_ftp_ServerIP.setContent(config.ServerIP);
                et_ftp_ServerPort.setContent(config.ServerPort);
                et_ftp_Username.setContent(config.Username);
                et_ftp_Password.setContent(config.Password);
                et_ftp_FilePath.setContent(config.FilePath);
            }


            // The SMTP server fields are read from the top level of the config. The password row
            // is filled from smtp_EncryptPwd.
            et_smtp_ServerIP.setContent(mServerConfig.smtp_ServerIP);
            et_smtp_ServerPort.setContent(mServerConfig.smtp_ServerPort);
            et_smtp_Username.setContent(mServerConfig.smtp_Username);
            et_smtp_Password.setContent(mServerConfig.smtp_EncryptPwd);
            et_smtp_FromEmail.setContent(mServerConfig.smtp_FromEmail);

            // Recipients and subject come only from the first SMTP entry. If the list is empty,
            // those rows stay blank.
            if(mServerConfig.SMTPList.size() > 0) {
                NetSDK_ServerConfig.CSMTPConfig config = mServerConfig.SMTPList.get(0);
                et_smtp_ToEmail.setContent(config.ToEmail);
                et_smtp_CcEmail.setContent(config.CcEmail);
                et_smtp_Subject.setContent(config.Subject);
            }
        } catch (Exception e) {
            // Any exception while parsing or filling the rows, for example a null list, closes the
            // screen. The timeout checker below is still created.
            e.printStackTrace();
            finish();
        }

        // Runs when a save gets no reply within the time given to start. It hides the spinner,
        // restores the save label and shows a timeout error, but leaves the screen and its edits
        // in place.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object arg) {
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(AlarmLinkageTransChnActivity.this,
                        getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        try {
            // The try ensures a null or failing checker cannot break teardown after
            // super.onDestroy and unregister have already run.
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // device config set successfully
            case 12295: {
                // The timeout is stopped first so its error dialog cannot also appear after this
                // reply.
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                // Only at this point does the edited config replace the controller's copy, so the
                // controller holds the saved values from now on.
                CurrentCtrl.getInstance().getCurrentCtrl().mServerCfg = mServerConfig;
                finish();
            }

            break;

            // device config set failed
            case 12294: {
                // The screen stays open with the user's edits intact, so pressing save again
                // resends them.
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(AlarmLinkageTransChnActivity.this,
                        getString(R.string.error),
                        getString(R.string.setting_change_fail));
            }

            break;

            default: {

            }

            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.main_toolbar_iv_left:
                // Going back discards mServerConfig; the controller's config is left as it was.
                finish();
                break;

            case R.id.btn_save:
                // The spinner, the 5000 ms timeout and the wait label are set before the request
                // is sent, so both the reply path and the timeout path can undo them.
                wait_spin_view.show();
                timeoutChecker.start(5 * 1000);
                btn_save.setText(R.string.wait);

                // Edits go back into the same first entries they were loaded from. If a list is
                // empty, the matching rows are not saved.
                if (mServerConfig.FTPList.size() > 0) {
                    mServerConfig.FTPList.get(0).ServerIP = et_ftp_ServerIP.getInputString();
                    mServerConfig.FTPList.get(0).ServerPort = et_ftp_ServerPort.getInputString();
                    mServerConfig.FTPList.get(0).Username = et_ftp_Username.getInputString();
                    mServerConfig.FTPList.get(0).Password = et_ftp_Password.getInputString();
                    mServerConfig.FTPList.get(0).FilePath = et_ftp_FilePath.getInputString();
                }

                mServerConfig.smtp_ServerIP = et_smtp_ServerIP.getInputString();
                mServerConfig.smtp_ServerPort = et_smtp_ServerPort.getInputString();
                mServerConfig.smtp_Username = et_smtp_Username.getInputString();
                mServerConfig.smtp_Password = et_smtp_Password.getInputString();
                mServerConfig.smtp_FromEmail = et_smtp_FromEmail.getInputString();

                if (mServerConfig.SMTPList.size() > 0) {
                    mServerConfig.SMTPList.get(0).ToEmail = et_smtp_ToEmail.getInputString();
                    mServerConfig.SMTPList.get(0).CcEmail = et_smtp_CcEmail.getInputString();
                    mServerConfig.SMTPList.get(0).Subject = et_smtp_Subject.getInputString();
                }

                Log.d(TAG, "onClick:报警联动1： ");

                // The header option is set just before serialization. P2PSetDevConfig sends the
                // XML string, not the object.
                mServerConfig.addHead(false);
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(420, mServerConfig.toXMLString());
                break;

            default:
                break;
        }
    }
}
