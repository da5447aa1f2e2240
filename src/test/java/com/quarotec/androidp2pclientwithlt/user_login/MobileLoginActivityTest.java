/*
 * Tests the SMS-code login and the warning screen that leads to it. The code is requested with the
 * get-code button and then read back from CloudPlatform.lastCaptcha, so the test types exactly
 * what was issued. A wrong code has to produce the failure text, and each choice on the warning
 * screen has to start its screen and finish the warning.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.AccountTests;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest {

    @Test
    public void smsCodeLogsInToHome() {
        CloudPlatform.reset();
        AccountTests.register("13800000003", "Secret123");
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        AccountTests.click(login, R.id.tv_login_with_phone);
        // assertStarted answers the started intent, and the phone screen is built from it so it
        // runs with the extras the login screen gave it.
        MobileLoginActivity mobile = Robolectric.buildActivity(MobileLoginActivity.class,
                AccountTests.assertStarted(MobileLoginActivity.class)).setup().get();

        AccountTests.type(mobile, R.id.et_phone, "13800000003");
        AccountTests.click(mobile, R.id.btn_get_phone_code);
        assertEquals(mobile.getString(R.string.get_code_success), AccountTests.dialogText());
        // The code is read only after the get-code click, since that click is what issues it for
        // this number.
        AccountTests.type(mobile, R.id.et_password, CloudPlatform.lastCaptcha("13800000003"));
        AccountTests.click(mobile, R.id.btn_login);

        AccountTests.assertStarted(HomeActivity.class);
        assertTrue(mobile.isFinishing());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        CloudPlatform.reset();
        AccountTests.register("13800000003", "Secret123");
        // No code is requested here, so "000000" is a code that was never issued.
        MobileLoginActivity mobile = Robolectric.setupActivity(MobileLoginActivity.class);
        AccountTests.type(mobile, R.id.et_phone, "13800000003");
        AccountTests.type(mobile, R.id.et_password, "000000");
        AccountTests.click(mobile, R.id.btn_login);
        // The expected text is the login_fail string, then the server message, then the error
        // number in brackets.
        assertEquals(mobile.getString(R.string.login_fail) + "wrong verification code[" + CloudPlatform.ERR_WRONG_CAPTCHA + "]",
                AccountTests.dialogText());
    }

    @Test
    public void warningLeadsToPasswordChangeOrSmsLogin() {
        MobileLoginWarnActivity warn = Robolectric.setupActivity(MobileLoginWarnActivity.class);
        AccountTests.click(warn, R.id.btn_ok);
        AccountTests.assertStarted(ModifyPasswordActivity.class);
        assertTrue(warn.isFinishing());

        // A fresh warning screen is needed because the first one is already finishing.
        warn = Robolectric.setupActivity(MobileLoginWarnActivity.class);
        AccountTests.click(warn, R.id.tv_login_with_phone_code);
        AccountTests.assertStarted(MobileLoginActivity.class);
        assertTrue(warn.isFinishing());
    }
}
