/*
 * Robolectric tests of the home screen cover three things: the tab bar and pager after login, the
 * return to the single home after a new camera is bound, and the floating call window that a
 * camera alarm raises. Each test builds its state through HomeTestSupport and CloudPlatform and
 * drives views with performClick. Between steps it drains the main looper, because answers arrive
 * as posted tasks. overlayWith finds windows added outside any activity by searching the views
 * held by Robolectric's shadow WindowManager.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.Manifest;
import android.content.Intent;
import android.view.View;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void loginOpensHomeOnTheDevicesTabOfFourTabs() {
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Drain so the bottom bar and pager are filled in before they are read.
        ShadowLooper.idleMainLooper();

        BottomNavigationBar bar = home.findViewById(R.id.bottom_navigation_bar);
        // textOf joins the text of each visible TextView with '|', so this string pins both the
        // four tab labels and their order.
        assertEquals("Message|Files|Devices|Mine|", HomeTestSupport.textOf(bar));
        ViewPager pages = home.findViewById(R.id.vp_home);
        // Pager index 2 is the third tab, Devices, so the home opens there and not on the first
        // tab.
        assertEquals(2, pages.getCurrentItem());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DeviceListFragment2));
        // the checks it starts: the notification permission (the floating-window right is granted here: no prompt)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Selecting bar tab 3 moves the pager to index 3, which shows that tabs and pages are
        // matched by position.
        bar.selectTab(3);
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void afterAddingADeviceTheAppGoesBackToItsOneHomeWhichListsIt() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class, HomeTestSupport.loginWithDevices()).setup();
        ShadowLooper.idleMainLooper();
        // The camera is switched on as an IPC with id YARD0001 so that the bind screen below can
        // bind it.
        com.aliyun.iot.aep.sdk.apiclient.CloudPlatform.switchOnCamera(com.aliyun.iot.aep.sdk.apiclient.CloudPlatform.KIND_IPC, "YARD0001");
        // The home is paused and stopped, as when the add-device screens cover it; restart later
        // requires it to be stopped.
        home.pause().stop();
        // the camera's label scanned: the final screen names and binds it, and its dialog goes home
        Intent add = new Intent(home.get(), com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity.class)
                .putExtra("ARG_BIND_GID", com.aliyun.iot.aep.sdk.apiclient.CloudPlatform.productKeyOf(com.aliyun.iot.aep.sdk.apiclient.CloudPlatform.KIND_IPC) + "@YARD0001");
        // Robolectric does not launch started activities itself, so the final bind screen is built
        // directly from the intent.
        android.app.Activity last = Robolectric.buildActivity(com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity.class, add).setup().get();
        ((android.widget.EditText) last.findViewById(R.id.et_text_content)).setText("Yard");
        last.findViewById(R.id.btn_bind_device).performClick();
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The intent the bind screen started on confirming, read from that screen and not from the
        // home.
        Intent back = HomeTestSupport.nextScreen(last);
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // the home is the task's one (singleTask): it comes back with the intent instead of a new home
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, home.get().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // restart, newIntent and resume replay singleTask delivery: the existing home receives the
        // intent instead of a second home being created.
        home.restart().newIntent(back).resume();
        ShadowLooper.idleMainLooper();
        // column lays the list out and reads tv_devicePosition from each row; "Yard|" means
        // exactly one row, showing the nickname typed on the bind screen.
        assertEquals("Yard|", HomeTestSupport.column(home.get().findViewById(R.id.lv_deviceList), R.id.tv_devicePosition));
    }

    /** The window over the screen that holds view id, or null. */
    private static View overlayWith(int id) {
        android.view.WindowManager wm = (android.view.WindowManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        // getViews lists every view added to the application's window manager, including windows
        // that belong to no activity.
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            // findViewById searches the root and all its descendants, so the first window
            // containing the id is returned.
            if (v.findViewById(id) != null) {
                return v;
            }
        }
        // Null means no such window is currently added; the test relies on this to prove a window
        // was removed.
        return null;
    }

    @Test
    public void aCameraCallShowsTheCallWindowThatRingsAndAnswersToTheLiveView() {
        HomeActivity home = com.quarotec.androidp2pclientwithlt.live_player.IpcLiveViewTest.home(com.aliyun.iot.aep.sdk.apiclient.CloudPlatform.KIND_IPC, "Gate");
        // Element 2 of the switched-on camera's record is the iotId that the live view's device
        // entry is later compared with.
        String iotId = com.aliyun.iot.aep.sdk.apiclient.CloudPlatform.camera("Gate")[2];
        // Every media source gets media info with a 3000 ms duration, so the shadow player can
        // prepare and play the ringtone.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // the camera's call button: the window over the screen names it and rings
        com.aliyun.iot.aep.sdk.apiclient.CloudPlatform.alarm("Gate", 61001);
        ShadowLooper.idleMainLooper();
        View call = overlayWith(R.id.iv_phone_on);
        assertTrue(call != null && call.isShown());
        assertEquals("Gate", ((android.widget.TextView) call.findViewById(R.id.tv_call_dev_name)).getText().toString());
        // mMediaPlayer is static, so the ringtone is read from the class rather than from a window
        // instance.
        assertTrue(com.quarotec.androidp2pclientwithlt.WindowManager.FloatWindowManagerNew.mMediaPlayer.isPlaying());
        // answered: the app comes to the front and opens that camera's live view; the window goes
        android.media.MediaPlayer ring = com.quarotec.androidp2pclientwithlt.WindowManager.FloatWindowManagerNew.mMediaPlayer;
        call.findViewById(R.id.iv_phone_on).performClick();
        ShadowLooper.idleMainLooper();
        // Started screens are consumed in start order: first the live view, then the home brought
        // to the front.
        Intent live = HomeTestSupport.nextScreen(home);
        assertEquals(com.quarotec.androidp2pclientwithlt.live_player.ipc.P2pIPCRealplayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), HomeTestSupport.nextScreen(home).getComponent().getClassName());
        java.util.List<?> devices = (java.util.List<?>) live.getSerializableExtra("ARG_DEVICE_LIST");
        // ARG_POSITION indexes into ARG_DEVICE_LIST; with the -1 default a missing extra would
        // make get throw rather than pass.
        assertEquals(iotId, ((com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2.DeviceInfo) devices.get(live.getIntExtra("ARG_POSITION", -1))).uid);
        assertNull(overlayWith(R.id.iv_phone_on));
        assertFalse(ring.isPlaying());

        // another call, hung up: the window goes, the ringing stops, the screen may sleep again
        com.aliyun.iot.aep.sdk.apiclient.CloudPlatform.alarm("Gate", 61001);
        ShadowLooper.idleMainLooper();
        // The overlay is dereferenced directly, so the test fails at once if the second call
        // window did not appear.
        overlayWith(R.id.iv_phone_off).findViewById(R.id.iv_phone_off).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(overlayWith(R.id.iv_phone_off));
        assertNull(com.quarotec.androidp2pclientwithlt.WindowManager.FloatWindowManagerNew.mMediaPlayer);
        // The latest wake lock must be released after hang-up, so the screen can turn off.
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
