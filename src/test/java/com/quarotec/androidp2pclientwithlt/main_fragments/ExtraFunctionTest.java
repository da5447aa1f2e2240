/*
 * Checks that once the account's cloud tokens have expired, a pull-to-refresh on the home screen
 * sends the user back to the login screen and clears the stored owner login. The test builds a
 * logged-in home through HomeTestSupport and first confirms two things: no other screen was opened
 * and a login is stored. It then expires the tokens and triggers the refresh before checking which
 * screen was started and what value is stored.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.content.Intent;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ExtraFunctionTest {

    @Test
    public void expiredLoginSendsTheUserToTheLoginScreenOnRefresh() {
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Draining the main looper lets the posted login and device-load tasks finish before the
        // baseline checks run.
        ShadowLooper.idleMainLooper();
        // With valid tokens the home starts no further screen; nextScreen already skips permission
        // requests, which carry no component.
        assertNull(HomeTestSupport.nextScreen(home));
        assertFalse(PreferencesStoreCw.GetOwnerLoginInfo(home).isEmpty());

        CloudPlatform.expireTokens();
        ((SmartRefreshLayout) home.findViewById(R.id.swipeRefreshLayout)).autoRefresh();
        // The refresh and the request it fires may be posted with delays, so the looper clock is
        // advanced by three seconds instead of only draining tasks that are due now.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(UsernameLoginActivity.class.getName(), HomeTestSupport.nextScreen(home).getComponent().getClassName());
        // An empty string, not just a changed one, shows the stored owner login was cleared.
        assertEquals("", PreferencesStoreCw.GetOwnerLoginInfo(home));
    }
}
