package com.quarotec.androidp2pclientwithlt.appSetting;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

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

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification switches of the Mine tab and of the app settings, the help pages and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingAndHelpTest {
    private static final int MINE_TAB = 3; // messages, files, devices, mine in this build

    private static HomeActivity mineTab(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(MINE_TAB);
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static SwitchButton pushSwitch(HomeActivity home) {
        ViewGroup rows = HomeTestSupport.page(home, MyHomePageFragment.class).findViewById(R.id.user_msg);
        return ((SettingsItem) rows.getChildAt(0)).getSwitchButton();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        ShadowLooper.idleMainLooper();
        Intent next = HomeTestSupport.nextScreen(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Clicks the settings row (or view) showing text under root. */
    private static void clickText(View root, String text) {
        View found = find(root, text);
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void thePushSwitchOfMineKeepsItsStateAndStopsTheAlarmNotifications() {
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        HomeActivity home = mineTab(intent);
        assertTrue(pushSwitch(home).isChecked());
        pushSwitch(home).setChecked(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(pushSwitch(mineTab(intent)).isChecked());
        CloudPlatform.alarm("Garden", 2);
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void theAlarmSwitchesOfTheAppSettingsKeepTheirState() {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        ViewGroup rows = settings.findViewById(R.id.id_add_item_root);
        SwitchButton sound = ((SettingsItem) rows.getChildAt(1)).getSwitchButton();
        boolean was = sound.isChecked();
        sound.setChecked(!was);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        rows = settings.findViewById(R.id.id_add_item_root);
        assertEquals("Alarm sound|", HomeTestSupport.textOf(((SettingsItem) rows.getChildAt(1)).findViewById(R.id.tv_text_content)));
        assertEquals(!was, ((SettingsItem) rows.getChildAt(1)).getSwitchButton().isChecked());
    }

    @Test
    public void theHelpPageLeadsOnToFeedback() {
        HomeActivity home = mineTab(HomeTestSupport.loginWithDevices());
        clickText(HomeTestSupport.page(home, MyHomePageFragment.class), home.getString(R.string.user_center_));
        UserCenterActivity centre = open(home, UserCenterActivity.class);
        clickText(centre.getWindow().getDecorView(), centre.getString(R.string.help_page));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HelpPageWebViewActivity help = open(centre, HelpPageWebViewActivity.class);
        assertTrue(shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/help/"));
        TextView feedback = help.findViewById(R.id.bottom_btn);
        assertEquals("Bug report", feedback.getText().toString());
        feedback.performClick();
        open(help, UserFeedbackActivity.class);
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutOpensTheUserAgreementAndThePrivacyPolicy() {
        HomeActivity home = mineTab(HomeTestSupport.loginWithDevices());
        clickText(HomeTestSupport.page(home, MyHomePageFragment.class), home.getString(R.string.about));
        AboutActivity about = open(home, AboutActivity.class);
        about.findViewById(R.id.tv_user_announce).performClick();
        UserProtocolActivity agreement = open(about, UserProtocolActivity.class);
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/protocol/userProtocol/"));
        about.findViewById(R.id.tv_privacy).performClick();
        UserPrivacyProtocolActivity privacy = open(about, UserPrivacyProtocolActivity.class);
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/protocol/userPrivacy/"));
    }
}
