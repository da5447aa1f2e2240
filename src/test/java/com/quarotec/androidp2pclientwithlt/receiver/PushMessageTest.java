package com.quarotec.androidp2pclientwithlt.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.R;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A camera's alarm reaches the phone as a push notification, which opens the app on the message. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void anAlarmBecomesANotificationThatOpensTheAppOnTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "Neighbour"); // bound to nobody on this phone

        CloudPlatform.alarm("Neighbour", 2);
        CloudPlatform.alarm("Garden", 2);
        ShadowLooper.idleMainLooper();
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Garden", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Motion detected", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        shown.get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        ShadowLooper.idleMainLooper();
        View page = HomeTestSupport.page(home, MessageFragment.class);
        RecyclerView list = page.findViewById(R.id.id_alarmListView);
        assertEquals("Garden|", HomeTestSupport.column(list, R.id.title));
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(VideoPlayBackActivity.class.getName(), HomeTestSupport.nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void theDeviceListStartsTheServiceThatPollsTheDevicesInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivity.class, HomeTestSupport.loginWithDevices("Garden")).setup();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetProService.class.getName(), started.getComponent().getClassName());
        ServiceController<GetProService> service = Robolectric.buildService(GetProService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    }
}
