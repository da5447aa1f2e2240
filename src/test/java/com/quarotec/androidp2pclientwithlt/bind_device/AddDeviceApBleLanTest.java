/*
 * Exercises the three ways of adding a camera or recorder from the empty devices tab: joining the
 * camera's hotspot, sending Wi-Fi details over Bluetooth LE, and searching the LAN. Each
 * successful path ends on the final naming screen and then the home device list. The phone's state
 * (Wi-Fi, location, Bluetooth, permissions) and the switched-on cameras are set through
 * Robolectric shadows and CloudPlatform inside openAddScreen's callback, after login and before
 * the add button is pressed. Screens are chained by taking the next started intent and building
 * that activity. Steps that wait on the app's own threads are polled with waitFor, which sleeps in
 * real time while moving the main looper's clock forward.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.BleBindDeviceWifiActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.ConnectPowerActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.WifiInfoInputActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a camera through its hotspot, over Bluetooth LE and by LAN search, from the devices tab's add button. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceApBleLanTest {

    /** The phone plays the screens' spoken tips (a second each). */
    @Before
    public void phoneCanPlaySounds() {
        // The second argument is a preparation delay of zero, so prepare completes at once, and
        // the same info is given for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Logs in with no devices, lets the phone and the cameras be set up, and opens the add screen from the devices tab. */
    private static ChooseProductTypeActivity openAddScreen(Runnable meanwhile) {
        // Logging in with no devices makes the devices tab show its empty view, which holds the
        // add button clicked below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeTestSupport.loginWithDevices()).setup().get();
        // Home's startup work is finished before the phone and the cameras are set up.
        ShadowLooper.idleMainLooper();
        // The setup runs after home is up and before the add screen opens, so the add screen
        // starts with this state already in place.
        meanwhile.run();
        home.findViewById(R.id.btn_in_empty_add).performClick();
        return start(ChooseProductTypeActivity.class);
    }

    /** The phone's Bluetooth LE is on, and the app may scan and connect (also the driver's step "bluetooth on"). */
    public static void phoneBluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Three separate shadow settings are made: the LE system feature, the adapter's enabled
        // state, and the runtime permissions.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        // The location permissions are granted as well, since Android ties Bluetooth LE scanning
        // to location permission on older versions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The phone is on its home Wi-Fi ssid, with location on and granted (the add screens read the Wi-Fi name; the driver's step "wifi"). */
    public static void phoneOnWifi(String ssid) {
        AddDeviceQrAndSoundTest.joinWifi(ssid);
        Application app = RuntimeEnvironment.getApplication();
        // Android only reports the connected network's name to apps when location is on and
        // granted, which is why GPS is switched on here.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Waits (the app's own threads and timers running) until screen is started; builds it. */
    private static <T extends Activity> T waitForScreen(Class<T> screen, int seconds) throws Exception {
        // A one-element array lets the lambda store the intent it finds, because a lambda may only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each poll takes one started intent off the queue. Intents for other screens are
            // thrown away, so they are gone for any later start call.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        }, seconds);
        // started[0] is set by the time waitFor returns, because waitFor only returns once the
        // condition is true.
        T activity = Robolectric.buildActivity(screen, started[0]).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Builds the screen that was started last, after checking that it is of type screen. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Class<T> screen) {
        ShadowLooper.idleMainLooper();
        Intent next;
        // Intents with no component, such as implicit system actions, are skipped, and the first
        // explicit one is taken.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertTrue("no screen started", next != null);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Clicks the row of a list of SettingsItem rows (in a container) that shows text. */
    private static void clickRow(ViewGroup rows, String text) {
        // The list is laid out first, because adapter-backed lists have no child rows until a
        // layout pass has run.
        HomeTestSupport.layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Unlike the prefix match on the Mine tab, this one matches any part of the text, so
            // "LANCAM01" finds a row showing "a1TestCam01@LANCAM01".
            if (HomeTestSupport.textOf(row).contains(text)) {
                row.findViewById(R.id.ll_root).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + HomeTestSupport.textOf(rows));
    }

    private static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // The deadline is in wall-clock milliseconds; for example, 15 seconds gives now plus
        // 15000.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked before any sleep, so a condition that is already true returns
        // at once.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Real time and main-looper time each move 50 ms per round, so the app's timers keep
            // pace with its background threads.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the main looper's clock keeps up with the app's threads
        }
    }

    /** Names the camera on the final step and confirms; answers the device list shown afterwards. */
    private static String nameItAndOpenTheList(BindDevFinalActivity last, String name) throws Exception {
        ((SjLineEdit) last.findViewById(R.id.et_dev_name)).setContent(name);
        last.findViewById(R.id.btn_bind_device).performClick();
        ShadowLooper.idleMainLooper();
        // A bind result dialog may or may not appear; when it does, button1 is the positive button
        // of an AlertDialog.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            // the bind result: its confirm returns to the home screen
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            View ok = d.findViewById(android.R.id.button1);
            // A dialog with no positive button is left as it is.
            if (ok != null) {
                ok.performClick();
            }
        }
        // The next explicit screen started must be home, or start fails.
        HomeActivity home = start(HomeActivity.class);
        return rows(home.findViewById(R.id.lv_deviceList));
    }

    /** The device list's rows as "name|online ". */
    private static String rows(RecyclerView list) {
        // Every row is built and measured by the layout pass before its children are read.
        HomeTestSupport.layOut(list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(HomeTestSupport.textOf(row.findViewById(R.id.tv_devicePosition)))
                    .append(row.findViewById(R.id.offline_layout).getVisibility() == View.GONE ? "online " : "offline ");
        }
        return rows.toString();
    }

    @Test
    public void cameraHotspotGetsTheHomeWifiAndIsAddedUnderTheGivenName() throws Exception {
        ChooseProductTypeActivity choose = openAddScreen(() -> {
            phoneOnWifi("HomeNet");
            CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "APCAM01");
        });

        clickRow(choose.findViewById(R.id.id_add_net_item_root), choose.getString(R.string.camera));
        BindDevNavActivity nav = start(BindDevNavActivity.class);
        clickRow(nav.findViewById(R.id.id_add_net_item_root), nav.getString(R.string.config_net_with_device_ap));
        WifiInfoInputActivity input = start(WifiInfoInputActivity.class);
        // The network name is filled in from the phone's current Wi-Fi, so it reads "HomeNet"
        // without being typed.
        assertEquals("HomeNet", ((SjLineEdit) input.findViewById(R.id.et_wifi_ssid)).getInputString());
        ((SjLineEdit) input.findViewById(R.id.et_wifi_password)).setContent("home1234");
        input.findViewById(R.id.btn_next).performClick();
        ConnectPowerActivity power = start(ConnectPowerActivity.class);
        power.findViewById(R.id.btn_next).performClick();
        ApConfigActivity ap = start(ApConfigActivity.class);

        final ViewGroup hotspots = ap.findViewById(R.id.id_wifi_list_container);
        // The hotspot list is filled by a background scan, which is polled for up to 15 seconds.
        waitFor(() -> hotspots.getChildCount() > 0, 15);
        // The list must include the hotspot named after the switched-on camera's id.
        assertTrue(HomeTestSupport.textOf(hotspots).contains("AC18_APCAM01"));
        ap.findViewById(R.id.btn_next).performClick();
        // Configuring over the hotspot can take up to 40 seconds before the final screen is
        // started.
        BindDevFinalActivity last = waitForScreen(BindDevFinalActivity.class, 40);
        // Before the camera is named, the test waits up to 5 seconds for the phone to be back on
        // the home network.
        waitFor(() -> XWifiManager.getInstance().getSSID().equals("HomeNet"), 5);

        assertEquals("Porch|online ", nameItAndOpenTheList(last, "Porch"));
    }

    @Test
    public void bluetoothCameraGetsTheHomeWifiAndIsAddedUnderTheGivenName() throws Exception {
        ChooseProductTypeActivity choose = openAddScreen(() -> {
            phoneOnWifi("HomeNet");
            phoneBluetoothOn();
            CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "BLECAM01");
        });

        ListView found = choose.findViewById(R.id.lv_devices);
        HomeTestSupport.layOut(found);
        // The text before the first bar is the first device found, which is the camera's Bluetooth
        // name.
        assertEquals("AC18_BLECAM01", HomeTestSupport.textOf(found).split("\\|")[0]);
        // Clicking position 0 selects that camera and opens the Wi-Fi details screen for it.
        found.performItemClick(found.getChildAt(0), 0, 0);
        BleBindDeviceWifiActivity ble = start(BleBindDeviceWifiActivity.class);
        assertEquals("HomeNet", ((SjLineEdit) ble.findViewById(R.id.et_wifi_ssid)).getInputString());
        ((SjLineEdit) ble.findViewById(R.id.et_wifi_password)).setContent("home1234");
        ble.findViewById(R.id.btn_next).performClick();
        BindDevFinalActivity last = waitForScreen(BindDevFinalActivity.class, 10);

        assertEquals("Nursery|online ", nameItAndOpenTheList(last, "Nursery"));
    }

    @Test
    public void emptyWifiNameIsRefusedByTheBluetoothCameraAndNothingIsBound() throws Exception {
        ChooseProductTypeActivity choose = openAddScreen(() -> {
            phoneBluetoothOn(); // the phone is not on Wi-Fi: no name is filled in
            CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "BLECAM02");
        });
        ListView found = choose.findViewById(R.id.lv_devices);
        HomeTestSupport.layOut(found);
        found.performItemClick(found.getChildAt(0), 0, 0);
        BleBindDeviceWifiActivity ble = start(BleBindDeviceWifiActivity.class);
        // Location is granted only now, with an empty network name, after the details screen has
        // opened with its name field empty.
        phoneOnWifi("");
        ble.findViewById(R.id.btn_next).performClick();
        // Waits until a dialog whose text mentions WIFI appears.
        waitFor(() -> HomeTestSupport.dialogText().contains("WIFI"), 5);

        // The first step's label must show the config_info_error text.
        assertTrue(HomeTestSupport.textOf(ble.findViewById(R.id.tv_step1)).contains(ble.getString(R.string.config_info_error)));
        assertEquals(null, CloudPlatform.camera("BLECAM02")[3]);
    }

    @Test
    public void recorderIsNotFoundAmongCamerasButAmongRecorders() throws Exception {
        ChooseProductTypeActivity choose = openAddScreen(
                () -> CloudPlatform.switchOnCamera(CloudPlatform.KIND_NVR, "LANNVR01"));
        clickRow(choose.findViewById(R.id.id_add_net_item_root), choose.getString(R.string.camera));
        BindDevNavActivity nav = start(BindDevNavActivity.class);
        clickRow(nav.findViewById(R.id.id_add_net_item_root), nav.getString(R.string.add_lan_device));
        LanSearchP2pDevsActivity search = start(LanSearchP2pDevsActivity.class);
        Thread.sleep(3000); // three rounds of the search
        // Lets results posted by the search rounds reach the list before it is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ListView) search.findViewById(R.id.id_lan_device_listview)).getAdapter().getCount());
        assertTrue(search.findViewById(R.id.empty_view).isShown());

        // The choose screen is still alive, so the recorder row is clicked on it directly.
        clickRow(choose.findViewById(R.id.id_add_net_item_root), choose.getString(R.string.nvr));
        nav = start(BindDevNavActivity.class);
        clickRow(nav.findViewById(R.id.id_add_net_item_root), nav.getString(R.string.add_lan_device));
        search = start(LanSearchP2pDevsActivity.class);
        final ListView found = search.findViewById(R.id.id_lan_device_listview);
        // The recorder is found under the recorder entry within 10 seconds.
        waitFor(() -> found.getAdapter().getCount() > 0, 10);
        assertTrue(HomeTestSupport.textOf(found).contains("a1TestNvr01@LANNVR01"));
    }

    @Test
    public void lanSearchFindsTheSwitchedOnCameraAndAddsItUnderTheGivenName() throws Exception {
        ChooseProductTypeActivity choose = openAddScreen(
                () -> CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "LANCAM01"));

        clickRow(choose.findViewById(R.id.id_add_net_item_root), choose.getString(R.string.camera));
        BindDevNavActivity nav = start(BindDevNavActivity.class);
        clickRow(nav.findViewById(R.id.id_add_net_item_root), nav.getString(R.string.add_lan_device));
        LanSearchP2pDevsActivity search = start(LanSearchP2pDevsActivity.class);

        final ListView found = search.findViewById(R.id.id_lan_device_listview);
        waitFor(() -> found.getAdapter().getCount() > 0, 10);
        assertTrue(HomeTestSupport.textOf(found).contains("a1TestCam01@LANCAM01"));
        // Picking the LAN result starts the final screen directly, which is why start is used here
        // rather than waitForScreen.
        clickRow(found, "LANCAM01");
        BindDevFinalActivity last = start(BindDevFinalActivity.class);

        assertEquals("Front door|online ", nameItAndOpenTheList(last, "Front door"));
    }
}
