/*
 * Walks the Mine tab and the screens behind it: the notification switches on the tab, the switches
 * on the app settings screen, the help page reached through the user centre, and the agreement
 * pages under About. A screen is reached by clicking a row found by its title, taking the intent
 * the current screen started through HomeTestSupport.nextScreen, checking its target class and
 * building that activity. Web pages are checked by the URL last loaded into the screen's WebView,
 * not by what it renders.
 */
package com.quarotec.androidp2pclientwithlt.appSetting;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_about.AboutActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UserCenterActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UserFeedbackActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserPrivacyProtocolActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserProtocolActivity;
import com.quarotec.androidp2pclientwithlt.web_view.HelpPageWebViewActivity;
import com.suke.widget.SwitchButton;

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

/** The app's settings and notification switches, the help pages with their way to feedback, the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingAndHelpTest {

    /** Home on the Mine tab; answers the tab's page. */
    private static View mine(Intent home) {
        // Each call builds a new HomeActivity from the same intent, so a second call stands for
        // reopening the app and shows whatever state was saved.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        // The tab change goes through the main looper, so the Mine page only exists after it has
        // run.
        ShadowLooper.idleMainLooper();
        return HomeTestSupport.page(activity, MyHomePageFragment.class);
    }

    private static SwitchButton mineSwitch(View mine, int row) {
        // row counts the children of user_msg, and each child is cast to SettingsItem to reach its
        // switch.
        return ((SettingsItem) ((ViewGroup) mine.findViewById(R.id.user_msg)).getChildAt(row)).getSwitchButton();
    }

    /** Clicks the row of the Mine tab (or a list screen) titled text; answers the screen it opens, built. */
    private static <T extends Activity> T open(Activity from, View rows, String text, Class<T> screen) {
        clickRow(rows, text);
        Intent next = HomeTestSupport.nextScreen(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void clickRow(View rows, String text) {
        ViewGroup list = (ViewGroup) rows;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row's text must start with the title followed by a bar, so a title "About" does
            // not match a row "About us|…".
            if (HomeTestSupport.textOf(row).startsWith(text + "|")) {
                // The click goes to the row's ll_root child, which is the clickable view, not to
                // the row itself.
                row.findViewById(R.id.ll_root).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // On failure the message lists the text of every row, so the available titles are visible.
        throw new AssertionError("no row " + text + " in " + HomeTestSupport.textOf(rows));
    }

    private static String urlOf(Activity page) {
        // The shadow WebView records the last URL passed to it; nothing is fetched or rendered.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /**
     * In the GW build the Mine tab does not ask the platform for the push switch (only the other
     * builds post 66329 on that tab), so the switch shows off until the user sets it.
     */
    @Test
    public void minesNotificationSwitchesKeepTheirStateAndPushFollowsIt() {
        Intent home = HomeTestSupport.loginWithDevices("Garden");
        View page = mine(home);
        // Row 0 is toggled twice, which brings it back to where it started, and row 1 is toggled
        // once.
        mineSwitch(page, 0).toggle(false);
        mineSwitch(page, 0).toggle(false);
        mineSwitch(page, 1).toggle(false);
        // Lets any saving work posted by the switches run before the tab is rebuilt.
        ShadowLooper.idleMainLooper();

        View again = mine(home);
        assertFalse(mineSwitch(again, 0).isChecked());
        assertTrue(mineSwitch(again, 1).isChecked());
        // With row 0 off, an alarm from the bound camera "Garden" must not produce a system
        // notification.
        CloudPlatform.alarm("Garden", 2);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications().isEmpty());
    }

    @Test
    public void appSettingsSwitchesKeepTheirStateAfterReopening() {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        ViewGroup rows = settings.findViewById(R.id.id_add_item_root);
        // The screen has four rows, and the sound switch is at index 1.
        assertEquals(4, rows.getChildCount());
        SwitchButton sound = ((SettingsItem) rows.getChildAt(1)).getSwitchButton();
        // The starting value is read rather than assumed, so the test holds whatever the default
        // is.
        boolean was = sound.isChecked();
        sound.toggle(false);
        // The first screen is finished before a new instance is built, so the value can only come
        // from stored state.
        settings.finish();

        AppSettingActivity reopened = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        ViewGroup again = reopened.findViewById(R.id.id_add_item_root);
        assertEquals(!was, ((SettingsItem) again.getChildAt(1)).getSwitchButton().isChecked());
    }

    @Test
    public void helpPageFromUserCentreAsksForTheHelpAddressAndLeadsToFeedback() {
        View page = mine(HomeTestSupport.loginWithDevices());
        Activity home = (Activity) page.getContext();
        // The user centre is opened through the Mine tab's user_settings_layout rows, and the help
        // page through the user centre's own row list.
        UserCenterActivity centre = open(home, page.findViewById(R.id.user_settings_layout),
                home.getString(R.string.user_center_), UserCenterActivity.class);
        HelpPageWebViewActivity help = open(centre, centre.findViewById(R.id.id_add_item_root),
                centre.getString(R.string.help_page), HelpPageWebViewActivity.class);
        // The help page's address is compared exactly as it was handed to the WebView.
        assertEquals("https://help.vendor.example/h5mall/help/YOUR_APP_ID/index.html", urlOf(help));

        // The help page's bottom button opens feedback and closes the help screen itself.
        help.findViewById(R.id.bottom_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(UserFeedbackActivity.class.getName(), HomeTestSupport.nextScreen(help).getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutOpensTheUserAgreementAndThePrivacyPolicy() {
        View page = mine(HomeTestSupport.loginWithDevices());
        Activity home = (Activity) page.getContext();
        AboutActivity about = open(home, page.findViewById(R.id.user_settings_layout),
                home.getString(R.string.about), AboutActivity.class);

        // The two text links on About each start their own page, and each page is built from the
        // intent that was fired.
        about.findViewById(R.id.tv_user_announce).performClick();
        Intent agreement = HomeTestSupport.nextScreen(about);
        assertEquals(UserProtocolActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://cloud.example/h5mall/protocol/userProtocol/bb636806d4c8486da5e759856cf5aa1d.html",
                urlOf(Robolectric.buildActivity(UserProtocolActivity.class, agreement).setup().get()));

        about.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = HomeTestSupport.nextScreen(about);
        assertEquals(UserPrivacyProtocolActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://cloud.example/h5mall/protocol/userPrivacy/bb636806d4c8486da5e759856cf5aa1d.html",
                urlOf(Robolectric.buildActivity(UserPrivacyProtocolActivity.class, privacy).setup().get()));
    }
}
