/*
 * Drives the "mine" tab of the home screen under Robolectric. Each test logs in through
 * HomeTestSupport, builds HomeActivity, selects bottom tab 3 and idles the main looper so the
 * MyHomePageFragment page is attached, then taps views and reads the intent the activity started.
 * The first test walks the clickable rows of the settings list and records which screen each one
 * opens. The second follows the header into the person centre and then its password row. The third
 * logs out and checks that the stored login is cleared and that the shared CwUserClient then
 * refuses a call.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.UserSettingsListActivity;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyHomePageFragmentTest {

    /**
     * Loads the Activity class named by a started intent's component so the test can build that
     * screen; a name that cannot be loaded fails the test as an AssertionError instead of a
     * checked exception.
     */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mineTabRowsOpenTheirScreens() {
        // The returned intent carries a login with one bound device called "Garden" into
        // HomeActivity.
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        // The tab switch and its fragment transaction are posted to the main looper, so they must
        // run before the page is looked up.
        ShadowLooper.idleMainLooper();
        // Only the MyHomePageFragment's own view is searched, so ids that also exist on other tabs
        // are not picked up by mistake.
        View page = HomeTestSupport.page(home, MyHomePageFragment.class);
        ViewGroup rows = page.findViewById(R.id.user_settings_layout);
        StringBuilder opened = new StringBuilder();
        // Children without an ll_root, or whose ll_root has no click listener, are skipped. The
        // expected string therefore holds exactly the rows that react to a tap, in their child
        // order within user_settings_layout.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View root = rows.getChildAt(i).findViewById(R.id.ll_root);
            if (root == null || !root.hasOnClickListeners()) {
                continue;
            }
            root.performClick();
            // A row may start its screen from a posted or delayed task, so one second of looper
            // time is run before nextScreen reads the started intent.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = HomeTestSupport.nextScreen(home);
            Class<? extends Activity> screen = activityClass(next);
            opened.append(screen.getSimpleName()).append(' ');
            // Setting up each opened screen with the intent it was given shows that the screen can
            // start with those extras, not only that it was requested.
            Robolectric.buildActivity(screen, next).setup();
            ShadowLooper.idleMainLooper();
        }
        // Every name is followed by a space, which is why the expected string ends with one.
        assertEquals("ReceiveDeviceActivity ToolsListActivity UserCenterActivity PrivacyPromessionActivity AboutActivity ", opened.toString());
    }

    @Test
    public void headerOpensPersonCentreWithItsPasswordChange() {
        Intent intent = HomeTestSupport.loginWithDevices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        ShadowLooper.idleMainLooper();
        HomeTestSupport.page(home, MyHomePageFragment.class).findViewById(R.id.user_header_layout).performClick();
        Intent next = HomeTestSupport.nextScreen(home);
        // The header tap must open the person centre directly, without any dialog in between.
        assertEquals(UserSettingsListActivity.class.getName(), next.getComponent().getClassName());

        UserSettingsListActivity person = Robolectric.buildActivity(UserSettingsListActivity.class, next).setup().get();
        // findViewById returns the first ll_root in the person centre's layout, and that row is
        // expected to open the password change.
        person.findViewById(R.id.ll_root).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ModifyPasswordActivity.class.getName(), HomeTestSupport.nextScreen(person).getComponent().getClassName());
    }

    @Test
    public void logoutOpensLoginClearsTheTokenAndClosesTheSession() {
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // A stored login must exist before logout; otherwise the empty-string check below would
        // pass without logout doing anything.
        assertFalse(PreferencesStoreCw.GetOwnerLoginInfo(home).isEmpty());
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        ShadowLooper.idleMainLooper();
        HomeTestSupport.page(home, MyHomePageFragment.class).findViewById(R.id.btn_logout).performClick();
        // The confirm dialog is shown after a delay, and 400 ms of looper time lets it appear
        // before getLatestDialog is read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(UsernameLoginActivity.class.getName(), HomeTestSupport.nextScreen(home).getComponent().getClassName());
        assertEquals("", PreferencesStoreCw.GetOwnerLoginInfo(home));
        // The one-element array lets the anonymous listener hand the error code back. It stays 0
        // if onFail is never called.
        final int[] refused = new int[1];
        CwUserClient.getInstance().GetUserNoticeSettings(new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
            }

            @Override
            public void onFail(int errorCode, String msg) {
                refused[0] = errorCode;
            }
        });
        // The client's callback is posted to the main looper and only runs when the looper is
        // idled.
        ShadowLooper.idleMainLooper();
        assertEquals(CloudPlatform.UNAUTHORIZED, refused[0]);
    }
}
