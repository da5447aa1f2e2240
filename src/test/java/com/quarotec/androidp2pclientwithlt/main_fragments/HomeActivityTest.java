package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.Manifest;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void loginOpensHomeOnTheDevicesTabOfFourTabs() {
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        BottomNavigationBar bar = home.findViewById(R.id.bottom_navigation_bar);
        assertEquals("Message|Files|Devices|Mine|", HomeTestSupport.textOf(bar));
        ViewPager pages = home.findViewById(R.id.vp_home);
        assertEquals(2, pages.getCurrentItem());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DeviceListFragment2));
        // the checks it starts: the notification permission (the floating-window right is granted here: no prompt)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        bar.selectTab(3);
        assertEquals(3, pages.getCurrentItem());
    }
}
