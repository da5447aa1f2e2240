/*
 * Collects a feedback text and a reply address, checks them, and mails them from a background
 * thread through OhMyEmail, optionally attaching the crash log kept by CrashHandler. onCreate must
 * bind views, register with EventBus and configure the mail sender before any click arrives.
 * onClick validates the input and starts emailRunnable, which picks the app name and recipient and
 * calls differentVersions. differentVersions posts an EventMsg of type 20481 with a true or false
 * body, and Event receives it on the main thread to close the wait dialog and show the outcome.
 * The crash-log choice passes from the checkbox click to the send thread through isSelect.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.crash.CrashHandler;
import com.quarotec.androidp2pclientwithlt.utils.OhMyEmail;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;

public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FeedbackActivity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;   //返回按钮
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;        //标题
    @BindView(R.id.et_input_content)
    EditText et_input_content;
    @BindView(R.id.et_input_email)
    EditText et_input_email;
    @BindView(R.id.btn_submit_feedback)
    StateButton btn_submit_feedback;
    @BindView(R.id.cb_crash)
    CheckBox cb_crash;
    @BindView(R.id.rl_other_funtion)
    RelativeLayout rl_other_funtion;
    @BindView(R.id.ll_feedback_mail)
    LinearLayout ll_feedback_mail;
    @BindView(R.id.tv_feedback_remind)
    TextView tv_feedback_remind;
    private File file;
    Typeface mIconfont;
    /**
     * Holds the latest send thread; each submit click creates and starts a new one without waiting
     * for or stopping the previous one.
     */
    Thread mSendThread = null;

    /**
     * Created in onCreate and shown on submit; only Event dismisses it, when the result message
     * arrives.
     */
    ProgressDialog wait_dialog = null;

    /**
     * Mirrors the crash checkbox so the send thread can read the choice without touching the view;
     * differentVersions reads it only for non-PN app names.
     */
    private boolean isSelect = false;

    /**
     * Decoded from base64 in onCreate and passed, together with mSndEmailPwd, to OhMyEmail.config.
     */
    private String mSndEmailName = "MjczNjQwMjM0N0BxcS5jb20=";   //发件E-mail账号（base64形式）
    private String mSndEmailPwd = "cWp1am9rYWRwbnRwZGhiZg==";    //发件E-mail密码（base64形式）

    private String mRecvEmailName = "MjczNjQwMjM0N0BxcS5jb20=";
    /**
     * Recipient used only in the PN branch of emailRunnable; every other branch sends to
     * ac18_mail.
     */
    private String pn_mail = "feedback.pn@mail.example";
    private String ac18_mail = "feedback.ac18@mail.example";
    private boolean isHaveLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_feedback);


        // Must run before any bound field below is used, otherwise those fields are still null.
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so Event receives send results only while
        // this activity exists.
        EventBus.getDefault().register(this);

        //adjust title bar.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        StatusBarUtil.hideFakeStatusBarView(this);

        // The icon font is what renders the back glyph from icon_back on the toolbar buttons.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.bug_report);

        cb_crash.setOnClickListener(this);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_submit_feedback.setOnClickListener(this);

        // When APP_CUSTOM_TYPE_PN equals 4, the extra options, the reply-address row and the
        // reminder are hidden; onClick skips validation in that same case.
        if (4 == P2PDefines.APP_CUSTOM_TYPE_PN) {
            rl_other_funtion.setVisibility(View.GONE);
            ll_feedback_mail.setVisibility(View.GONE);
            tv_feedback_remind.setVisibility(View.GONE);
        }

        // A decode or config exception is only printed, so onCreate still completes and the wait
        // dialog is still created.
        try {
            String snd_email_name = new String(Base64.decode(mSndEmailName.getBytes(), Base64.DEFAULT));
            String snd_email_pwd  = new String(Base64.decode(mSndEmailPwd.getBytes(), Base64.DEFAULT));

            OhMyEmail.config(OhMyEmail.SMTP_QQ(true), snd_email_name, snd_email_pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wait_dialog = new ProgressDialog(this);
        wait_dialog.setMessage(getString(R.string.tip_waitting));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_submit_feedback:
                String recv_mail = et_input_email.getText().toString();
                String content   = et_input_content.getText().toString();

                // Validation runs only when the PN type is not 4. Content must be at least 10
                // characters, so a 9-character text is rejected. The address must contain '@', and
                // that is the only address check.
                if (4 != P2PDefines.APP_CUSTOM_TYPE_PN) {
                    if (content.length() < 10) //至少输入10个字
                    {
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_input_more_feedback));
                        return;
                    }
                    if (!recv_mail.contains("@")) {
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_feedback_with_email));
                        return;
                    }
                }
                // The dialog and the submitting label stay until Event handles the result message.
                wait_dialog.show();
                btn_submit_feedback.setText(R.string.submitting);
                mSendThread = new Thread(new emailRunnable(content + " Email:" + recv_mail));
                mSendThread.start();
                break;
            case R.id.cb_crash:
                if (cb_crash.isChecked()) {
                    isSelect = true;
                } else {
                    isSelect = false;
                }

        }
    }

    /**
     * Runs on the main thread although differentVersions posts from the send thread, so dialogs
     * and button text can be changed here.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Every other message type on the bus is ignored.
        if (msg._msg_type == 20481) {
            // A dismiss error is only printed, so the result dialog is still shown.
            try {
                wait_dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body is the Boolean posted by differentVersions; a body of any other type would
            // fail this cast.
            boolean result = (boolean) msg._msg_body;
            if (result) {
                // On success the activity closes once the info dialog is confirmed; on failure it
                // stays open so the user can submit again.
                TipDialogs.showNormalInfoDialog(this, getString(R.string.tip),
                                                getString(R.string.tip_feed_success),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                });
            } else {
                TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_feedback_send_fail));
                isHaveLog = false;
            }
            // Restores the button label in both cases.
            btn_submit_feedback.setText(R.string.submit);
        }
    }

    /**
     * Sends one mail synchronously on the send thread and reports the outcome on EventBus as type
     * 20481. The sender label is the app name joined to versionName, e.g. 'X' and '1.2' give
     * 'X1.2'; if the version lookup fails, the version part stays empty.
     */
    private void differentVersions(String name, String mial, String mText) {
        String version = "";

        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo    pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // For the PN app name the crash log is attached whenever the file exists, whatever the
            // checkbox shows; for any other name isSelect must also be true.
            if (name.equals(getString(R.string.app_name_pn))) {
                if (CrashHandler.getCrashFile().exists()) {
                    OhMyEmail.subject("[Feedback]" + "Android " + name)
                            .from(name + version)
                            .to(mial)
                            .text(mText)
                            .attach(CrashHandler.getCrashFile())
                            .send();
                } else {
                    OhMyEmail.subject("[Feedback]" + "Android " + name)
                            .from(name + version)
                            .to(mial)
                            .text(mText)
                            .send();
                }
            } else {
                if (isSelect) {
                    if (CrashHandler.getCrashFile().exists()) { //这里判断有没有崩溃日志
                        OhMyEmail.subject("[Feedback]" + "Android " + name)
                                .from(name + version)
                                .to(mial)
                                .text(mText)
                                .attach(CrashHandler.getCrashFile())
                                .send();
                    } else {
                        OhMyEmail.subject("[Feedback]" + "Android " + name)
                                .from(name + version)
                                .to(mial)
                                .text(mText)
                                .send();
                    }
                } else {
                    OhMyEmail.subject("[Feedback]" + "Android " + name)
                            .from(name + version)
                            .to(mial)
                            .text(mText)
                            .send();
                }
            }
            // Reached only if send() returns without throwing; any exception while building or
            // sending the mail posts false instead.
            EventBus.getDefault().post(EventMsg.NewMsg(20481, true));
        } catch (Exception e) {
            EventBus.getDefault().post(EventMsg.NewMsg(20481, false));
            e.printStackTrace();
        }

    }

    /**
     * Runs on mSendThread and carries the composed body into differentVersions.
     */
    private class emailRunnable implements Runnable {
        String mText = "";

        emailRunnable(String text) {
            mText = text;
        }

        @Override
        public void run() {
            String name = "";
            String mial = "";

            // Branches are tested in order, and the first custom-type constant equal to 4 decides
            // the app name. PN goes to pn_mail and every other listed type to ac18_mail. If none
            // matches, nothing is sent and no result is posted.
            if (4 == P2PDefines.APP_CUSTOM_TYPE_PN) {
                name = getString(R.string.app_name_pn);
                mial = pn_mail;

                differentVersions(name, mial, mText);

            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_KJZY) {
                name = getString(R.string.app_name_kjzy);
                mial = ac18_mail;

                differentVersions(name, mial, mText);

            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                name = getString(R.string.app_name_chy);
                mial = ac18_mail;

                differentVersions(name, mial, mText);
            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_VK) {
                name = getString(R.string.app_name_vk);
                mial = ac18_mail;

                differentVersions(name, mial, mText);
            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                name = getString(R.string.app_name_pro);
                mial = ac18_mail;

                differentVersions(name, mial, mText);
            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_HE) {
                name = getString(R.string.app_name_he);
                mial = ac18_mail;

                differentVersions(name, mial, mText);
            }

        }
    }
}
