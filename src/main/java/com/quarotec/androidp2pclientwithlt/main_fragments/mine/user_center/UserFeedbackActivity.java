/*
 * Collects a feedback message and a contact, checks them, and sends them as an email on a
 * background thread, with the result coming back through EventBus. onCreate sets up the toolbar
 * and prepares the mail sender and progress dialog. When P2PDefines.APP_CUSTOM_TYPE_PN equals 4,
 * it also adapts the form so a phone number replaces the email and extra options are hidden.
 * Clicking submit validates the input, shows the dialog and starts an emailRunnable thread, which
 * picks an app name and recipient from the P2PDefines flags and calls differentVersions. That
 * method builds and sends the email, attaching the crash file in some cases, and posts a message
 * of type 20481 that Event handles on the main thread to dismiss the dialog and show the outcome.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.crash.CrashHandler;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.OhMyEmail;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//用户反馈
public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener{
    //region Local Varial defines
    private static final String TAG = "FeedbackActivity";

    /**
     * Bound by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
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
    @BindView(R.id.tv_emil_)
    TextView tv_emil_;

    /**
     * Mirrors the crash checkbox; set on the UI thread in onClick and read on the send thread in
     * differentVersions to decide whether to attach the crash file.
     */
    private boolean isSelect = false;
    Typeface mIconfont;
    /**
     * Each submit starts a new thread and stores it here.
     */
    Thread mSendThread = null;
    /**
     * Created in onCreate, shown on submit, and dismissed in Event when the send result of type
     * 20481 arrives.
     */
    ProgressDialog wait_dialog = null;

    private String mSndEmailName = "MjczNjQwMjM0N0BxcS5jb20=";
    private String mSndEmailPwd = "ZWtocnlmemJjdmZlZGZqaA==";

    /**
     * Recipient used when the PN custom type flag equals 4; every other type in emailRunnable
     * sends to ac18_mail.
     */
    private String pn_mail = "feedback.one@mail.example";
    private String ac18_mail = "feedback.two@mail.example";
    //endregion

    private boolean isHaveLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        // Binding runs before any listener is set, since the bound views are null until then.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(UserFeedbackActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        //region Init toolbar
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.bug_report);

        //endregion

        cb_crash.setOnClickListener(this);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_submit_feedback.setOnClickListener(this);

        // With the PN flag at 4, the contact label asks for a phone number and the crash-log row
        // and reminder are hidden, matching the phone-only check in onClick.
        if(4 == P2PDefines.APP_CUSTOM_TYPE_PN){
            tv_emil_.setText(getString(R.string.phone_number1));
            rl_other_funtion.setVisibility(View.GONE);
            tv_feedback_remind.setVisibility(View.GONE);
        }else{
            tv_emil_.setText(getString(R.string.email_addr));
        }

        try {
            String sndEmailName = new String(Base64.decode(mSndEmailName.getBytes(), Base64.DEFAULT));
            String sndEmailPwd = new String(Base64.decode(mSndEmailPwd.getBytes(), Base64.DEFAULT));
            OhMyEmail.config(OhMyEmail.SMTP_QQ(true), sndEmailName, sndEmailPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One dialog is built here and reused for every submit.
        wait_dialog = new ProgressDialog(this);
        wait_dialog.setMessage(getString(R.string.tip_waitting));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_toolbar_iv_left:
                this.finish();
                break;
            case R.id.btn_submit_feedback:
                String mail = et_input_email.getText().toString();
                String content = et_input_content.getText().toString();

                // For the PN type only a non-empty contact is required; other types need content
                // of at least 10 characters and a contact containing "@". For example, content
                // "app crashes" (11 characters) with "a@b" passes, while "crash" (5 characters)
                // stops at the length check with a tip dialog.
                if(P2PDefines.APP_CUSTOM_TYPE_PN == 4){
                    if(TextUtils.isEmpty(mail)){
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_input_phone));
                        return;
                    }
                }else{
                    //limit feed length.
                    if(content.length() < 10){
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_input_more_feedback));
                        return;
                    }

                    //limit input address.
                    if(!(mail.contains("@"))){
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_feedback_with_email));
                        return;
                    }
                }
                //send feedback email
                wait_dialog.show();
                btn_submit_feedback.setText(R.string.submitting);
                // The body joins content and contact, so "app crashes" and "a@b" give "app crashes
                // Email:a@b".
                mSendThread = new Thread(new emailRunnable(content + " Email:" + mail));
                // Sending runs off the UI thread; the outcome returns through an EventBus message
                // of type 20481 handled in Event.
                mSendThread.start();
                break;
            case R.id.cb_crash:
                if(cb_crash.isChecked()){
                    isSelect = true;
                }else{
                    isSelect = false;
                }
                break;
            default:
                break;
        }
    }

    //region Event Aciton
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg){
        switch (eventMsg._msg_type){
            //feedback mail send result
            case 20481:
                try {
                    // A dismiss that throws is only logged, so the result dialog and button reset
                    // still happen.
                    wait_dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Assumes the message body is a Boolean; a null body would throw
                // NullPointerException on unboxing.
                boolean isSuccess = (Boolean) eventMsg._msg_body;
                if (isSuccess) {
                    // On success the dialog's button closes the activity; on failure the user
                    // stays on the form to retry.
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_feed_success), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            UserFeedbackActivity.this.finish();
                        }
                    });
                } else {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_feedback_send_fail));
                    isHaveLog = false;
                }
                // Runs in both outcomes, restoring the text that onClick set to submitting.
                btn_submit_feedback.setText(R.string.submit);
                break;
            default:
                break;

        }
    }
    //endregion

    //region Extend function
    private void differentVersions(String appName, String mail, String content){
        // Runs on the send thread. versionName stays empty if the package lookup throws. The
        // sender name joins appName and versionName with no separator, so "Cam" and "2.0.1" give
        // "Cam2.0.1".
        String versionName="";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{

            // The branch is chosen by comparing appName with the PN app name string, not by the
            // custom-type flag, so the name emailRunnable passes decides it.
            if(appName.equals(getString(R.string.app_name_pn))){
                //pn always sends the crash file when it exists.
                if(CrashHandler.getCrashFile().exists())
                    OhMyEmail.subject("[Feedback]" + "Android " + appName)
                            .from(appName + versionName)
                            .to(mail)
                            .text(content)
                            .attach(CrashHandler.getCrashFile())
                            .send();
                else
                    OhMyEmail.subject("[Feedback]" + "Android " + appName)
                            .from(appName + versionName)
                            .to(mail)
                            .text(content)
                            .send();
            }else{
                // Other builds attach the crash file only when the checkbox was ticked and the
                // file exists; otherwise the email is text only.
                if(isSelect){
                    if(CrashHandler.getCrashFile().exists())
                        OhMyEmail.subject("[Feedback]" + "Android " + appName)
                                .from(appName + versionName)
                                .to(mail)
                                .text(content)
                                .attach(CrashHandler.getCrashFile())
                                .send();
                    else
                        OhMyEmail.subject("[Feedback]" + "Android " + appName)
                                .from(appName + versionName)
                                .to(mail)
                                .text(content)
                                .send();
                }else{
                    OhMyEmail.subject("[Feedback]" + "Android " + appName)
                            .from(appName + versionName)
                            .to(mail)
                            .text(content)
                            .send();
                }
            }

            // Posted from the send thread; Event's MAIN thread mode makes EventBus deliver it on
            // the UI thread, where the dialogs can be shown.
            EventBus.getDefault().post(EventMsg.NewMsg(20481, true));
        } catch (Exception e) {
            EventBus.getDefault().post(EventMsg.NewMsg(20481, true));
        }
    }
    /**
     * Carries the composed feedback text onto the send thread, where run picks the app name and
     * recipient.
     */
    private class emailRunnable implements Runnable{
        String mText= "";
        emailRunnable(String text){
            mText = text;
        }

        @Override
        public void run() {
            // Flags are tested in this order and the first equal to 4 wins; if none is 4, run
            // returns without sending or posting a result.
            if(P2PDefines.APP_CUSTOM_TYPE_PN == 4){
                differentVersions(getString(R.string.app_name_pn), pn_mail,mText);
            }else
            if(P2PDefines.APP_CUSTOM_TYPE_KJZY == 4){
                differentVersions(getString(R.string.app_name_kjzy), ac18_mail,mText);
            }else
            if(P2PDefines.APP_CUSTOM_TYPE_FN == 4){
                differentVersions(getString(R.string.app_name_chy), ac18_mail,mText);
            }else
            if(P2PDefines.APP_CUSTOM_TYPE_VK == 4){
                differentVersions(getString(R.string.app_name_vk), ac18_mail,mText);
            }else
            if(P2PDefines.APP_CUSTOM_TYPE_AC18PRO == 4){
                differentVersions(getString(R.string.app_name_pro), ac18_mail,mText);
            }else
            if(P2PDefines.APP_CUSTOM_TYPE_HE == 4){
                differentVersions(getString(R.string.app_name_he), ac18_mail,mText);
            }
        }
    }
    //endregion
}
