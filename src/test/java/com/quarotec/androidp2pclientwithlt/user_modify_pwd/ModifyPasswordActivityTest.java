/*
 * Tests the forgotten-password flow. A code is requested for the phone, typed together with a new
 * password, and success is expected to lead back to the login screen. On that screen the old
 * password must get the wrong-password error and the new one must reach home. A second test checks
 * that a code that was never requested is refused with the modify-failure text.
 */
package com.quarotec.androidp2pclientwithlt.user_modify_pwd;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.AccountTests;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    /**
     * Types both fields and presses login on an existing login screen, so one screen can be reused
     * for several attempts.
     */
    private static void logIn(UsernameLoginActivity login, String account, String password) {
        AccountTests.type(login, R.id.et_username, account);
        AccountTests.type(login, R.id.et_password, password);
        AccountTests.click(login, R.id.btn_login);
    }

    @Test
    public void newPasswordLogsInAndOldOneIsRefused() {
        CloudPlatform.reset();
        AccountTests.register("13800000005", "Secret123");
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        AccountTests.click(login, R.id.tv_forget_password);
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class,
                AccountTests.assertStarted(ModifyPasswordActivity.class)).setup().get();
        AccountTests.type(screen, R.id.et_phone, "13800000005");
        AccountTests.click(screen, R.id.btn_get_phone_code);
        // The code is read after the get-code click, which issues it for this number.
        AccountTests.type(screen, R.id.et_phone_code, CloudPlatform.lastCaptcha("13800000005"));
        AccountTests.type(screen, R.id.et_new_pwd, "NewSecret1");
        AccountTests.click(screen, R.id.btn_ok);
        assertEquals(screen.getString(R.string.tip_modify_pwd_success), AccountTests.dialogText());
        // Advances the clock three seconds so the step delayed after the success message runs; the
        // next line expects the login screen to have been started by then.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);

        login = Robolectric.buildActivity(UsernameLoginActivity.class, AccountTests.assertStarted(UsernameLoginActivity.class)).setup().get();
        logIn(login, "13800000005", "Secret123");
        // The old password is refused, with the error number in brackets after the message.
        assertEquals(login.getString(R.string.login_fail) + "wrong password[" + CloudPlatform.ERR_WRONG_PASSWORD + "]", AccountTests.dialogText());
        // The same login screen is used again after the refusal, so a failed attempt must leave it
        // usable.
        logIn(login, "13800000005", "NewSecret1");
        AccountTests.assertStarted(HomeActivity.class);
    }

    @Test
    public void wrongCodeIsRefused() {
        CloudPlatform.reset();
        AccountTests.register("13800000005", "Secret123");
        ModifyPasswordActivity screen = Robolectric.setupActivity(ModifyPasswordActivity.class);
        AccountTests.type(screen, R.id.et_phone, "13800000005");
        AccountTests.type(screen, R.id.et_phone_code, "000000");
        AccountTests.type(screen, R.id.et_new_pwd, "NewSecret1");
        AccountTests.click(screen, R.id.btn_ok);
        // No code was requested, so "000000" was never issued, and the failure text carries the
        // wrong-code error number.
        assertEquals(screen.getString(R.string.tip_modify_pwd_fail) + "wrong verification code[" + CloudPlatform.ERR_WRONG_CAPTCHA + "]",
                AccountTests.dialogText());
    }
}
