/*
 * Checks the device list on the home screen. openHome logs in with the given device names and sets
 * up HomeActivity, and rows lays out the RecyclerView and reads each row as its position text
 * followed by online or offline. One test shows bound devices and a device bound later appearing
 * after a pull to refresh. The other shows the empty-list tip and its add button starting
 * ChooseProductTypeActivity.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.monitor;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListFragment2Test {

    /**
     * With no names the account has no bound devices, which is the case the empty-list test needs.
     */
    private static HomeActivity openHome(String... devices) {
        Intent intent = HomeTestSupport.loginWithDevices(devices);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The rows as "name:online", after laying the list out tall enough for all of them. */
    private static String rows(RecyclerView list) {
        // Without this layout pass the RecyclerView could hold fewer children than rows, and
        // getChildCount would miss devices.
        HomeTestSupport.layOut(list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // textOf appends "|", so a row reads like "Garden|online ".
            rows.append(HomeTestSupport.textOf(row.findViewById(R.id.tv_devicePosition)))
                    .append(row.findViewById(R.id.offline_layout).getVisibility() == View.GONE ? "online " : "offline ");
        }
        return rows.toString();
    }

    @Test
    public void showsBoundDevicesAndPullToRefreshShowsANewOne() {
        HomeActivity home = openHome("Garden", "Garage");
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        assertEquals("Garden|online Garage|online ", rows(list));
        assertFalse(home.findViewById(R.id.tip_empty_list).isShown());

        // Binding on the fake cloud does not change the shown list until it is reloaded.
        HomeTestSupport.bind("Porch");
        ((SmartRefreshLayout) home.findViewById(R.id.swipeRefreshLayout)).autoRefresh();
        // Three seconds of looper time let the refresh run and the reloaded list be delivered
        // before the rows are read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Garden|online Garage|online Porch|online ", rows(list));
    }

    @Test
    public void emptyListOffersToAddADevice() {
        HomeActivity home = openHome();
        // isShown requires the tip and all its parents to be visible, not just the tip itself.
        assertTrue(home.findViewById(R.id.tip_empty_list).isShown());
        home.findViewById(R.id.btn_in_empty_add).performClick();
        assertEquals(ChooseProductTypeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
