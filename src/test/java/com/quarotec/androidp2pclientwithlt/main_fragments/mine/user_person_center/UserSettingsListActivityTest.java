/*
 * Registers an account on the fake CloudPlatform, logs in, deletes the account from
 * UserSettingsListActivity and then shows that logging in again fails. Deletion runs through three
 * dialogs in order: a confirmation, a form that takes the password and a captcha, and a final
 * confirmation. The captcha is read back from the fake cloud.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.AccountTests;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsListActivityTest {

    /**
     * Types the account and password into a freshly set up login screen and taps login; the screen
     * is returned so its dialog can be read.
     */
    private static UsernameLoginActivity logIn(String account, String password) {
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        AccountTests.type(login, R.id.et_username, account);
        AccountTests.type(login, R.id.et_password, password);
        AccountTests.click(login, R.id.btn_login);
        return login;
    }

    /**
     * Runs the pending main-looper work first, because each dialog is shown from a posted task.
     */
    private static AlertDialog latestAlert() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() {
        // Resetting the fake cloud clears earlier state, so registering this account number does
        // not clash with data from another test.
        CloudPlatform.reset();
        AccountTests.register("13800000006", "Secret123");
        logIn("13800000006", "Secret123");
        AccountTests.assertStarted(HomeActivity.class);

        UserSettingsListActivity settings = Robolectric.setupActivity(UserSettingsListActivity.class);
        ((ViewGroup) settings.findViewById(R.id.id_add_item_root)).getChildAt(1).findViewById(R.id.ll_root).performClick();
        // The first dialog appears after a delay; 400 ms of looper time lets it show.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog form = latestAlert();
        ((EditText) form.findViewById(R.id.et_account_ungister_pwd)).setText("Secret123");
        // Requests a deletion captcha from the fake cloud; the idle that follows lets the request
        // complete before the code is read.
        form.findViewById(R.id.btn_get_ungister_code).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(R.id.et_ungister_code)).setText(CloudPlatform.lastCaptcha("13800000006"));
        form.findViewById(R.id.tv_dialog_ok).performClick();
        // The final confirmation completes the deletion and returns the user to the login screen.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountTests.assertStarted(UsernameLoginActivity.class);

        UsernameLoginActivity login = logIn("13800000006", "Secret123");
        // The expected failure text is the login_fail string, followed by the cloud's message and
        // its error code in brackets.
        assertEquals(login.getString(R.string.login_fail) + "user does not exist[" + CloudPlatform.ERR_USER_NOT_EXIST + "]", AccountTests.dialogText());
    }
}
