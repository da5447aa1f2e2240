/*
 * Checks that a successful login is kept for the next login screen and a refused one is not. setUp
 * resets CloudPlatform and registers ACCOUNT with PASSWORD, idling the looper after each call so
 * the captcha exists before lastCaptcha reads it. logIn builds a fresh login screen, requires its
 * username field to start empty, types the credentials and clicks login. On success the home
 * screen must start and an access token must be stored. A second login screen then shows the
 * account only if the first login succeeded.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.content.Intent;
import android.widget.EditText;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferencesStoreCwTest {

    private static final String ACCOUNT = "13812345678";
    private static final String PASSWORD = "Abcd1234";

    @Before
    public void setUp() {
        CloudPlatform.reset();
        // The listeners ignore results; whether registration worked shows only in the login that
        // follows.
        CwUserClient.SubscriberListener ignore = new CwUserClient.SubscriberListener() {
            @Override public void onSuccess(CwUserClient.CwResponse response) { }
            @Override public void onFail(int error, String msg) { }
        };
        CwUserClient.getInstance().GetRegisterCaptCha(ACCOUNT, "en-US", ignore);
        ShadowLooper.idleMainLooper();
        CwUserClient.getInstance().RegisterAccount(ACCOUNT, PASSWORD, CloudPlatform.lastCaptcha(ACCOUNT), ignore);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theLoginSavedIsReadBackByTheNextLoginScreen() {
        UsernameLoginActivity login = logIn(PASSWORD);
        // The home screen must be the activity started by the login click.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The tokens the device list and live view send with their requests.
        assertFalse(PreferencesStore.getLoginbackInfo(login).getAccessToken.isEmpty());

        // Built after the first login, so it reads whatever that login stored and prefills the
        // username from it.
        UsernameLoginActivity again = Robolectric.setupActivity(UsernameLoginActivity.class);
        assertEquals(ACCOUNT, ((EditText) again.findViewById(R.id.et_username)).getText().toString());
    }

    @Test
    public void aRefusedLoginIsNotKept() {
        UsernameLoginActivity login = logIn("Wrong1234");
        // Not finishing means the refusal keeps the user on the login screen.
        assertFalse(login.isFinishing());

        UsernameLoginActivity again = Robolectric.setupActivity(UsernameLoginActivity.class);
        assertEquals("", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
    }

    private static UsernameLoginActivity logIn(String password) {
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        // Each test must start with an empty username, so nothing is stored before the first login
        // of the test.
        assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        ((EditText) login.findViewById(R.id.et_username)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Idled so the login request and its stored result complete before the caller checks them.
        ShadowLooper.idleMainLooper();
        return login;
    }
}
