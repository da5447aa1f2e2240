/*
 * Drives the login screens under Robolectric, from the launcher entry through the splash screen to
 * the username form. It covers refusals for empty or wrong credentials, a successful login that
 * opens the home screen, the WeChat code path through phone binding, and the local-camera tip that
 * leads to the LAN device list. Tests that touch accounts start with CloudPlatform.reset and then
 * use the AccountTests helpers to register, type, click and check which screen was started. Dialog
 * messages are read through dialogText, which flushes the main looper and joins the text of every
 * TextView in the latest dialog.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceListActivity;
import com.quarotec.androidp2pclientwithlt.user_login.LocalCamConnectionTipActivity;
import com.quarotec.androidp2pclientwithlt.user_login.SplashScreenActivity;
import com.quarotec.androidp2pclientwithlt.user_third_login_bind.WechatBindPhoneActivity;
import com.quarotec.gw.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsernameLoginActivityTest {

    @Test
    public void launcherLandsOnLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager answers the manifest's launcher entry, so this checks that the
        // splash screen is what the launcher opens.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // getNextStartedActivity takes the intent the splash screen fired during setup, so the
        // next step sees exactly what the splash screen sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UsernameLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The login screen is built from that same intent, so it receives whatever extras the
        // splash screen put on it.
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.et_username).isShown());
        assertTrue(login.findViewById(R.id.et_password).isShown());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() {
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("");
        // With the account empty, the click stops at the account check, and the dialog holds only
        // the account tip.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.tip_input_account), dialogText());

        ((EditText) login.findViewById(R.id.et_username)).setText("13800000000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.tip_input_password), dialogText());

        // Once pending work has run, no screen has been started, so neither refusal let the login
        // go on.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void accountAndPasswordLogInToHome() {
        CloudPlatform.reset();
        // The account must exist on the platform before the screen opens, or the login below would
        // fail.
        AccountTests.register("13800000001", "Secret123");
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        AccountTests.type(login, R.id.et_username, "13800000001");
        AccountTests.type(login, R.id.et_password, "Secret123");
        AccountTests.click(login, R.id.btn_login);

        Intent home = AccountTests.assertStarted(HomeActivity.class);
        // Home is told where it was opened from through the ARG_FROM extra, which carries the
        // login class's full name.
        assertEquals(UsernameLoginActivity.class.getName(), home.getStringExtra("ARG_FROM"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() {
        CloudPlatform.reset();
        AccountTests.register("13800000001", "Secret123");
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        AccountTests.type(login, R.id.et_username, "13800000001");
        AccountTests.type(login, R.id.et_password, "Wrong1234");
        AccountTests.click(login, R.id.btn_login);

        // The expected message is the login_fail text followed directly by the platform's error
        // text and its code in square brackets.
        assertEquals(login.getString(R.string.login_fail) + "wrong password[" + CloudPlatform.ERR_WRONG_PASSWORD + "]", dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The login screen stays open so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginWithoutTheWeChatAppSaysSo() {
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        // No WeChat app is installed in the test environment, so the button answers with the
        // not-installed tip and does not start a login.
        login.findViewById(R.id.btn_wechat_login).performClick();
        assertEquals(login.getString(R.string.wechat_not_installed), dialogText());
    }

    @Test
    public void weChatCodeLeadsToBindingAPhoneThenHome() {
        CloudPlatform.reset();
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        // A successful SendAuth response carrying a code is passed straight to
        // WXEntryActivity.onResp, which stands in for the callback from the WeChat SDK.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        Robolectric.setupActivity(WXEntryActivity.class).onResp(resp);

        Intent bindIntent = AccountTests.assertStarted(WechatBindPhoneActivity.class);
        // The code reaches the bind screen unchanged, in the ARG_WECHAT_CODE extra.
        assertEquals("wx-code-1", bindIntent.getStringExtra(WechatBindPhoneActivity.ARG_WECHAT_CODE));
        WechatBindPhoneActivity bind = Robolectric.buildActivity(WechatBindPhoneActivity.class, bindIntent).setup().get();
        AccountTests.type(bind, R.id.et_phone, "13800000002");
        AccountTests.type(bind, R.id.et_password, "Secret123");
        // Asking for a phone code makes CloudPlatform hold a captcha for that number, and
        // lastCaptcha reads it back so the code can be typed in.
        AccountTests.click(bind, R.id.btn_get_phone_code);
        AccountTests.type(bind, R.id.et_phone_code, CloudPlatform.lastCaptcha("13800000002"));
        AccountTests.click(bind, R.id.btn_ok);
        // Moves the main looper's clock forward by 2.2 seconds so that delayed work posted after
        // the bind has run before the check.
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);
        AccountTests.assertStarted(HomeActivity.class);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void localCameraTipOpens() {
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        AccountTests.click(login, R.id.tv_local_cam);
        Intent tipIntent = AccountTests.assertStarted(LocalCamConnectionTipActivity.class);
        LocalCamConnectionTipActivity tip = Robolectric.buildActivity(LocalCamConnectionTipActivity.class, tipIntent).setup().get();
        // The tip screen must show the goto_wifi_tip string word for word.
        assertEquals(tip.getString(R.string.goto_wifi_tip), ((TextView) tip.findViewById(R.id.tv_go_to_wifi_setting)).getText().toString());
        AccountTests.click(tip, R.id.btn_ok);
        AccountTests.assertStarted(LanDeviceListActivity.class);
    }

    /**
     * Flushes the main looper first, because dialogs shown by posted work are not visible until it
     * runs. The assertion fails if the latest dialog has already been dismissed.
     */
    private static String dialogText() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text with no separator; buttons
     * and EditTexts count as TextViews. For example, a title "Tip", a message "Wrong" and an OK
     * button give "TipWrongOK", so an equality check against a single tip only passes when every
     * other text view is empty.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
