/*
 * Screen where a user types feedback and a contact email and sends them together as one email.
 * onCreate binds the views, registers with EventBus and configures OhMyEmail with sender
 * credentials decoded from Base64 fields; a submit click checks the input, shows a wait dialog and
 * starts a background thread running emailRunnable. That runnable sends the mail and posts a
 * SEND_FEEDBACK_EMAIL message carrying true or false, which Event receives on the main thread to
 * close the dialog, report the outcome and restore the button text.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;

import com.quarotec.androidp2pclientwithlt.utils.OhMyEmail;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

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

    /**
     * Holds the most recently started send thread; a new submit replaces the reference without
     * waiting for the old thread.
     */
    Thread mSendThread = null;
    /**
     * Created in onCreate, shown when a send starts and dismissed only by Event when the result
     * arrives.
     */
    ProgressDialog wait_dialog = null;

    Typeface mIconfont;
    private static final String TAG = "FeedbackActivity";

    // Base64 encoded
    private String mSndEmailName = "SENDER_EMAIL_BASE64_PLACEHOLDER";
    private String mSndEmailPwd = "SENDER_PASSWORD_BASE64_PLACEHOLDER";
    private String mRecvEmailName = "RECEIVER_EMAIL_BASE64_PLACEHOLDER";

    /**
     * Runs on a worker thread because sending mail is network I/O, which Android does not allow on
     * the main thread; mText is the full mail body built by onClick.
     */
    private class emailRunnable implements Runnable
    {

        String mText = "";
        emailRunnable(String text)
        {
            mText = text;
        }
        public void run()
        {

            Log.d(TAG, "begin send feed back email!");

            // Stays empty if the package lookup fails, so the sender nickname falls back to the
            // fixed prefix alone.
            String versionName = "";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Posts true once send returns, or false on any exception, including a recipient field
            // that does not decode as Base64.
            try {
                OhMyEmail
                        .subject("[Feedback]Android AC18 Pro")      // 邮件主题
                        .from("AC18Pro" + versionName)//发件人昵称
                        .to(new String(Base64.decode(mRecvEmailName.getBytes(), Base64.DEFAULT)))       // 收件人
                        .text(mText)//邮件内容
                        .send();//发送
                // The body is a boxed Boolean, which Event unboxes with a cast.
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SEND_FEEDBACK_EMAIL, true));
            } catch (Exception e) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SEND_FEEDBACK_EMAIL, false));
                e.printStackTrace();
            }

            Log.d(TAG, "end send feed back email!");
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, which looks up the bound views in the
        // content just set; registration comes after, so no result can arrive before the views
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // The back button's text is an icon string that is drawn with this font.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.bug_report);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_submit_feedback.setOnClickListener(this);

        // If decoding or configuration throws, the error is only printed and the screen still
        // opens.
        try {
            String sndEmail = new String(Base64.decode(mSndEmailName.getBytes(),Base64.DEFAULT));
            String sndPwd = new String(Base64.decode(mSndEmailPwd.getBytes(), Base64.DEFAULT));

            OhMyEmail.config(OhMyEmail.SMTP_QQ(true), sndEmail, sndPwd);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Made once and reused for every send.
        wait_dialog = new ProgressDialog(this);
        wait_dialog.setMessage(getString(R.string.tip_waitting));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering to,
        // and holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.btn_submit_feedback:
            {

                String email = et_input_email.getText().toString();
                String content = et_input_content.getText().toString();

                // The content must be at least 10 characters, so 9 are rejected; the email check
                // only looks for an '@', so "a@" passes.
                if (content.length() < 10){
                    TipDialogs.showNormalInfoDialog(FeedbackActivity.this, getString(R.string.tip), getString(R.string.tip_input_more_feedback));
                    return;
                }

                if (!email.contains("@")){
                    TipDialogs.showNormalInfoDialog(FeedbackActivity.this, getString(R.string.tip), getString(R.string.tip_feedback_with_email));
                    return;
                }

                wait_dialog.show();
                btn_submit_feedback.setText(R.string.submitting);
                mSendThread = new Thread(new emailRunnable(content + " Email:" + email));
                mSendThread.start();
                break;
            }
        }
    }

    /**
     * Runs on the main thread whichever thread posted, so the UI calls here are allowed; messages
     * of other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {

        if (event._msg_type == EventMsg.SEND_FEEDBACK_EMAIL){
            // Dismissing is guarded so that an exception here, for example when the dialog's
            // window is already gone, cannot stop the result from being shown.
            try {
                wait_dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }

            // The cast unboxes the Boolean posted by emailRunnable; a message of this type with a
            // null or non-Boolean body would throw here.
            boolean result = (boolean)event._msg_body;
            // On success the dialog's button closes the screen; on failure the screen stays open
            // with the input kept, so the user can submit again.
            if (result){
                TipDialogs.showNormalInfoDialog(FeedbackActivity.this, getString(R.string.tip), getString(R.string.tip_feed_success),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }else {
                TipDialogs.showNormalInfoDialog(FeedbackActivity.this, getString(R.string.tip), getString(R.string.tip_feedback_send_fail));
            }
            btn_submit_feedback.setText(R.string.submit);
        }
    }

}
