/*
 * Tests the registration screen. The form is filled with a code issued by the get-code click and
 * the agreement ticked, and a new account must then be able to log in. A taken account must get
 * the failure text with its error number. Both agreement links must open screens that start
 * without error.
 */
package com.quarotec.androidp2pclientwithlt.user_register;

import android.content.Intent;
import android.widget.CheckBox;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.AccountTests;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserPrivacyProtocolActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AccountRegisterActivityTest {

    /** Fills the form with a fresh SMS code and the agreement ticked, then taps register. */
    private static void register(AccountRegisterActivity screen, String account, String password) {
        AccountTests.type(screen, R.id.et_username, account);
        AccountTests.type(screen, R.id.et_password, password);
        // The code must be requested before lastCaptcha is read, since the click is what issues a
        // code for this account.
        AccountTests.click(screen, R.id.btn_get_phone_code);
        AccountTests.type(screen, R.id.et_captchar, CloudPlatform.lastCaptcha(account));
        ((CheckBox) screen.findViewById(R.id.cb_agreement_privacy)).setChecked(true);
        AccountTests.click(screen, R.id.btn_register);
    }

    @Test
    public void newAccountRegistersThenLogsIn() {
        CloudPlatform.reset();
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        AccountTests.click(login, R.id.tv_register);
        AccountRegisterActivity screen = Robolectric.buildActivity(AccountRegisterActivity.class,
                AccountTests.assertStarted(AccountRegisterActivity.class)).setup().get();
        register(screen, "13800000004", "Secret123");
        assertEquals(screen.getString(R.string.register_success), AccountTests.dialogText());
        // Advances the clock two seconds so the step delayed after the success message runs and
        // starts the login screen checked on the next line.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        login = Robolectric.buildActivity(UsernameLoginActivity.class, AccountTests.assertStarted(UsernameLoginActivity.class)).setup().get();
        // Only the password is typed, so the test expects the login screen started after
        // registering to already hold the new account.
        AccountTests.type(login, R.id.et_password, "Secret123");
        AccountTests.click(login, R.id.btn_login);
        AccountTests.assertStarted(HomeActivity.class);
    }

    @Test
    public void takenAccountIsRefused() {
        CloudPlatform.reset();
        // The account already exists before the form is sent, so registering it again with another
        // password must fail.
        AccountTests.register("13800000004", "Secret123");
        AccountRegisterActivity screen = Robolectric.setupActivity(AccountRegisterActivity.class);
        register(screen, "13800000004", "Other1234");
        // The expected text is register_fail, then the server message, then ERR_ACCOUNT_TAKEN in
        // brackets.
        assertEquals(screen.getString(R.string.register_fail) + "account already exists[" + CloudPlatform.ERR_ACCOUNT_TAKEN + "]",
                AccountTests.dialogText());
    }

    @Test
    public void agreementPagesOpen() {
        AccountRegisterActivity screen = Robolectric.setupActivity(AccountRegisterActivity.class);
        AccountTests.click(screen, R.id.tv_user_agreement);
        Intent user = AccountTests.assertStarted(UserProtocolActivity.class);
        // Building each agreement screen from its started intent runs create through resume, so a
        // crash while it starts fails the test.
        assertNotNull(Robolectric.buildActivity(UserProtocolActivity.class, user).setup().get());
        // The same register screen takes the second click, so opening the first agreement must
        // leave it able to handle clicks.
        AccountTests.click(screen, R.id.tv_privacy);
        Intent privacy = AccountTests.assertStarted(UserPrivacyProtocolActivity.class);
        assertNotNull(Robolectric.buildActivity(UserPrivacyProtocolActivity.class, privacy).setup().get());
    }
}
