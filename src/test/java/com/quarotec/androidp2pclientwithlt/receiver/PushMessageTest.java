/*
 * Robolectric tests that follow a camera alarm to the phone: the notification it posts, the screen
 * that notification opens, and the Messages row that opens playback or a picture. notifications
 * idles the main looper before reading the shadow NotificationManager, so notifications posted by
 * queued work are counted. messagesOf builds Home, moves to the Messages tab and picks a device on
 * its filter screen; the tests then click the first alarm row and check which activity it starts.
 * Other cases cover a camera shared from a second account, delivery through the Honor push
 * service, alarms of cameras the account does not own, and the foreground GetProService.
 */
package com.quarotec.androidp2pclientwithlt.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.honor.HonorPushMessageService;
import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListActivity;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.MessageFragment;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.services.GetProService;
import com.quarotec.androidp2pclientwithlt.user_login.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera's alarm reaches the phone as a push notification, which opens the app, and the Messages tab lists it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<Notification> notifications() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Home on the Messages tab with the device of row picked in its filter; answers the page. */
    private static View messagesOf(Intent home, int row) {
        // Idles after setup and again after the tab switch, so the page exists before it is looked
        // up. The toolbar's right icon must then open DevListActivity, whose list is laid out so
        // that row has a child to click.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        ShadowLooper.idleMainLooper();
        View page = HomeTestSupport.page(activity, MessageFragment.class);
        page.findViewById(R.id.main_toolbar_iv_right).performClick();
        Intent pick = HomeTestSupport.nextScreen(activity);
        assertEquals(DevListActivity.class.getName(), pick.getComponent().getClassName());
        DevListActivity devices = Robolectric.buildActivity(DevListActivity.class, pick).setup().get();
        ListView names = devices.findViewById(R.id.lv_dev_msg);
        HomeTestSupport.layOut(names);
        // row serves as both the position and the id of the item click.
        names.performItemClick(names.getChildAt(row), row, row);
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void anAlarmIsNotifiedOpensTheAppAndIsListedInMessages() throws Exception {
        Intent home = HomeTestSupport.loginWithDevices("Garden");
        // alarm must answer non-null here, and exactly one notification must follow, titled with
        // the camera name and with the text Alarm 2.
        assertNotNull(CloudPlatform.alarm("Garden", 2));

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Garden", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Alarm 2", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // Sending the notification's PendingIntent must start SplashScreenActivity, not the
        // Messages page directly.
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());

        View page = messagesOf(home, 0);
        RecyclerView list = page.findViewById(R.id.id_alarmListView);
        assertEquals("Garden|", HomeTestSupport.column(list, R.id.title));
        // Clicking the single Garden alarm row must start VideoPlayBackActivity from the same Home
        // activity.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(VideoPlayBackActivity.class.getName(),
                HomeTestSupport.nextScreen((HomeActivity) page.getContext()).getComponent().getClassName());
    }

    /** Logs account in on the login screen, as a user does. */
    private static void logIn(String account, String password) {
        // Fills both fields on a fresh login activity and clicks login, then idles so the login's
        // posted work runs before the caller goes on.
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anAlarmOfACameraSharedWithTheAccountOpensItsPicture() throws Exception {
        Intent home = HomeTestSupport.loginWithDevices();
        // A one-element array lets the lambda keep this account's friendOpenId, filled when the
        // add-friend callback fires. ShareDeviceTo later needs that id.
        final String[] me = new String[1];
        CwUserClient.getInstance().setOnItemAddFriendClick(r -> me[0] = r.getData().friendOpenId);
        CwUserClient.getInstance().AutoAddFriend(HomeTestSupport.ACCOUNT);
        ShadowLooper.idleMainLooper();
        // another account owns the camera Shed and shares it with this one
        CwUserClient.SubscriberListener none = new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
            }

            @Override
            public void onFail(int errorCode, String msg) {
                throw new AssertionError(errorCode + " " + msg);
            }
        };
        CwUserClient.getInstance().GetRegisterCaptCha("13800002222", "en", none);
        ShadowLooper.idleMainLooper();
        // Registers with the captcha the platform last issued for that number. Logging in as the
        // new account lets it bind Shed and share it to me[0].
        CwUserClient.getInstance().RegisterAccount("13800002222", "xyz12345", CloudPlatform.lastCaptcha("13800002222"), none);
        ShadowLooper.idleMainLooper();
        logIn("13800002222", "xyz12345");
        String shed = HomeTestSupport.bind("Shed");
        CwUserClient.getInstance().ShareDeviceTo(new ArrayList<>(Collections.singletonList(shed)), me[0], none);
        ShadowLooper.idleMainLooper();
        // Logging back in as the test account makes Shed a camera shared with the current user
        // rather than owned by it.
        logIn(HomeTestSupport.ACCOUNT, HomeTestSupport.PASSWORD);

        File picture = new File(app().getCacheDir(), "shed.jpg");
        // The file only has to exist; what is checked is that its path reaches the viewer.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Reports an event for Shed carrying the picture's path. The alarm row must hand that path
        // to ImageViewerActivity as ARG_IMG_PATH.
        CloudPlatform.getInstance().reportEvent(shed, 3, 1, picture.getAbsolutePath());
        View page = messagesOf(home, 0);
        RecyclerView list = page.findViewById(R.id.id_alarmListView);
        assertEquals("Shed|", HomeTestSupport.column(list, R.id.title));
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = HomeTestSupport.nextScreen((HomeActivity) page.getContext());
        assertEquals(ImageViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), opened.getStringExtra(ImageViewerActivity.ARG_IMG_PATH));
    }

    @Test
    public void onAPhoneWithHonorPushTheAlarmComesThroughHonorsService() {
        HomeTestSupport.loginWithDevices("Garden");
        // The Honor push service hands the app its token, as it does once the app registers there.
        Robolectric.buildService(HonorPushMessageService.class, new Intent().putExtra("token", "honor-1"))
                .create().startCommand(0, 1);
        try {
            CloudPlatform.alarm("Garden", 3);
            // With a Honor token set, the alarm posts no notification directly. It starts
            // HonorPushMessageService with an intent instead.
            assertTrue(notifications().isEmpty());
            Intent delivered = shadowOf(app()).getNextStartedService();
            assertEquals(HonorPushMessageService.class.getName(), delivered.getComponent().getClassName());

            // Running the delivered intent through a new service instance is what posts the single
            // notification titled Garden.
            Robolectric.buildService(HonorPushMessageService.class, delivered).create().startCommand(0, 2);
            List<Notification> shown = notifications();
            assertEquals(1, shown.size());
            assertEquals("Garden", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        } finally {
            // Sits in finally, so this token report runs even when an assertion above fails.
            com.alibaba.sdk.android.push.register.ThirdPushManager.reportToken(app(), "honor_token", "", "test");
        }
    }

    @Test
    public void onlyTheAlarmsOfTheAccountsOwnCamerasArePushed() {
        HomeTestSupport.loginWithDevices("Garden");
        // Stranger is switched on but not bound to this account, and Nobody was never switched on,
        // so alarm answers null for it. Neither may produce a notification.
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "Stranger");
        assertNotNull(CloudPlatform.alarm("Stranger", 2));
        assertNull(CloudPlatform.alarm("Nobody", 2));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void theDeviceListStartsGetProServiceWhichRunsInTheForeground() {
        Intent home = HomeTestSupport.loginWithDevices("Garden");
        // Setting up Home must start GetProService. Building the service from that intent and
        // calling startCommand must put it in the foreground, with a notification on
        // service_channel_id.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull(started);
        assertEquals(GetProService.class.getName(), started.getComponent().getClassName());
        GetProService service = Robolectric.buildService(GetProService.class, started).create().startCommand(0, 1).get();
        Notification running = shadowOf(service).getLastForegroundNotification();
        assertNotNull(running);
        assertEquals("service_channel_id", running.getChannelId());
    }
}
