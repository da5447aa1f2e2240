/*
 * Tests the Messages tab of the home: a device's alarm list, opening an alarm into playback,
 * switching device through the picker, and picking a date that has no alarms. messagesTab builds
 * one account with Garden and Garage bound and events reported, then picks Garden; pick drives the
 * DevListActivity picker that the toolbar opens. Each step drains the main looper because the
 * tab's loads answer through posted tasks.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Home on the Messages tab, for an account whose Garden camera reported two alarms and Garage
     * one, with Garden picked: in the GW build the tab itself loads no alarms, picking a device does.
     */
    private static View messagesTab() {
        // No names are passed, so the cameras are bound separately below and their iotIds can be
        // kept to report events against.
        Intent intent = HomeTestSupport.loginWithDevices();
        String garden = HomeTestSupport.bind("Garden");
        String garage = HomeTestSupport.bind("Garage");
        // Events are reported in the order Garden, Garage, Garden, so filtering by device, not by
        // position, is what gives Garden two rows.
        CloudPlatform.getInstance().reportEvent(garden, 1, 1, "");
        CloudPlatform.getInstance().reportEvent(garage, 2, 1, "");
        CloudPlatform.getInstance().reportEvent(garden, 1, 1, "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        ShadowLooper.idleMainLooper();
        View page = HomeTestSupport.page(home, MessageFragment.class);
        // The picker lists Garden then Garage; picking row 0 makes Garden the device whose alarms
        // load.
        assertEquals("Garden|Garage|", pick(page, 0));
        return page;
    }

    /** Picks the device in row of the device picker that the page's toolbar opens; answers the rows. */
    private static String pick(View page, int row) {
        page.findViewById(R.id.main_toolbar_iv_right).performClick();
        // The page's context is the hosting HomeActivity, cast so its started intents can be read.
        Intent pick = HomeTestSupport.nextScreen((HomeActivity) page.getContext());
        assertEquals(DevListActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the captured intent, since Robolectric does not start it
        // itself.
        DevListActivity devices = Robolectric.buildActivity(DevListActivity.class, pick).setup().get();
        ListView names = devices.findViewById(R.id.lv_dev_msg);
        // Without a layout pass the ListView has no child rows, and getChildAt would return null.
        HomeTestSupport.layOut(names);
        String rows = HomeTestSupport.textOf(names);
        // The click passes the row's view, with the row used as both its position and its id.
        names.performItemClick(names.getChildAt(row), row, row);
        ShadowLooper.idleMainLooper();
        // Choosing a row finishes the picker, which is the return path to the page.
        assertTrue(devices.isFinishing());
        return rows;
    }

    @Test
    public void showsTheAlarmsOfADeviceOpensOneAndSwitchesDevice() {
        View page = messagesTab();
        RecyclerView list = page.findViewById(R.id.id_alarmListView);
        assertEquals("Garden|", HomeTestSupport.textOf(page.findViewById(R.id.tv_dev_name)));
        // Two Garden rows and no Garage row: only the picked device's alarms are listed.
        assertEquals("Garden|Garden|", HomeTestSupport.column(list, R.id.title));
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping an alarm row opens playback.
        assertEquals(VideoPlayBackActivity.class.getName(), HomeTestSupport.nextScreen((HomeActivity) page.getContext()).getComponent().getClassName());

        // Picking row 1 switches to Garage: both the name header and the list must follow, with
        // Garage's single alarm.
        pick(page, 1);
        assertEquals("Garage|", HomeTestSupport.textOf(page.findViewById(R.id.tv_dev_name)));
        assertEquals("Garage|", HomeTestSupport.column(list, R.id.title));
    }

    @Test
    public void aDateWithoutAlarmsShowsEmpty() {
        View page = messagesTab();
        page.findViewById(R.id.fb_select_date).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        // Yesterday is chosen as a date on which none of the alarms reported during setup are
        // expected to fall.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((CalendarView) dialog.findViewById(R.id.calendar_view)).getSelectionManager().toggleDay(new Day(yesterday));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView list = page.findViewById(R.id.id_alarmListView);
        // Both conditions are checked: the adapter holds no items and the empty view is shown in
        // place of the list.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(page.findViewById(R.id.empty_view).isShown());
    }
}
