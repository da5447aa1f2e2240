/*
 * Drives a camera's network and storage screens the way a user reaches them from the settings hub
 * (`DeviceSettingsActivity`). Each test opens the hub, taps a row and follows the activity it
 * starts. It waits for that screen to show data from the camera, tries a bad value and then a good
 * one, and reopens the screen to check the camera kept the change. The private helpers call
 * `expandOther` before tapping a row and again once the new screen has loaded. The tests rely on
 * state that outlives a single screen: the static `DeviceSettingsActivity.mSettingCtrl`, the
 * `CurrentCtrl` singleton and the controllers registered on the default `EventBus`.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ap_set.APSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mtu_set.MtuSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordModeSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set.StorageListActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.video_encode_set.VideoEncodeActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.WifiSettingActivity;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.sevenheaven.segmentcontrol.SegmentControl;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.*;
import static com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManagerTest.searchAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The camera's network (Wi-Fi it joins, its own hotspot, MTU) and its storage card. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAndStorageSettingsTest {

    @Test
    public void cameraJoinsTheWifiChosenAndAnEmptyPasswordIsRefused() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        expandOther(hub);
        // `expandOther` runs first so that the Wi-Fi row can be found in the group content.
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.change_wifi_connect)));
        WifiSettingActivity wifi = follow(hub, WifiSettingActivity.class).get();
        waitUntil(() -> HomeTestSupport.textOf(wifi.findViewById(R.id.id_wifi_list_container)).contains("Office"));
        // Runs of "|" collapse to one, so the three scanned networks compare in order however many
        // text pieces each row gives.
        assertEquals("HomeNet|Office|Guest|", HomeTestSupport.textOf(wifi.findViewById(R.id.id_wifi_list_container)).replaceAll("\\|+", "|"));

        tap(row(wifi, R.id.id_wifi_list_container, "Office"));
        // The newest alert is the password dialog for the network just tapped.
        AlertDialog dialog = SettingsTestSupport.latestAlert();
        EditText password = findEdit(dialog.getWindow().getDecorView());
        // Confirming with the password field still empty must raise the not-empty toast and leave
        // the dialog open. The same dialog and field are reused below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the toast post before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(toasted(wifi.getString(R.string.tip_wifi_password_not_empty)));
        assertTrue(dialog.isShowing());

        password.setText("office-pass");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> HomeTestSupport.dialogText().contains(wifi.getString(R.string.tip_wifi_set_config_success)));
        wifi.finish();
        hub.finish();

        // Reopening the hub and reading the SSID through its static controller checks that the
        // camera kept "Office" after both screens closed.
        openSettings(home);
        assertEquals("Office", DeviceSettingsActivity.mSettingCtrl.getCurrWifiSSID());
    }

    @Test
    public void wifiOpenedAfterAnotherScreenStillHasTheCameraWifi() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.record_mode)));
        follow(hub, RecordModeSettingActivity.class).get().finish();
        // the hub comes back to the front
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStart(hub);
        // Compares identity, not equality. The shared `CurrentCtrl` must point back at the hub's
        // static controller, and that controller must still hold the camera's Wi-Fi config.
        assertTrue(CurrentCtrl.getInstance().getCurrentCtrl() == DeviceSettingsActivity.mSettingCtrl);
        assertTrue(CurrentCtrl.getInstance().getCurrentCtrl().mWifiConfig != null);
    }

    @Test
    public void wifiSetAfterTwoOtherScreensIsConfirmedOnce() throws Exception {
        // screens of earlier tests are never destroyed: their controllers would hear this camera too
        java.util.Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object s : new java.util.ArrayList<>(subscribers.keySet())) if (s instanceof LanSettingCtrl) ((LanSettingCtrl) s).stop();
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.record_mode)));
        // Two screens opened and left in Android order, so their controllers have had the chance
        // to subscribe and unsubscribe before Wi-Fi is set.
        leave(follow(hub, RecordModeSettingActivity.class), hub);
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.status_of_storage)));
        leave(follow(hub, StorageListActivity.class), hub);

        expandOther(hub);
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.change_wifi_connect)));
        WifiSettingActivity wifi = follow(hub, WifiSettingActivity.class).get();
        waitUntil(() -> HomeTestSupport.textOf(wifi.findViewById(R.id.id_wifi_list_container)).contains("Office"));
        tap(row(wifi, R.id.id_wifi_list_container, "Office"));
        AlertDialog dialog = SettingsTestSupport.latestAlert();
        findEdit(dialog.getWindow().getDecorView()).setText("office-pass");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> HomeTestSupport.dialogText().contains(wifi.getString(R.string.tip_wifi_set_config_success)));
        // `settle()` gives any second reply a chance to open its own dialog before the count.
        settle();
        int shown = 0;
        // Counts shown dialogs that belong to the Wi-Fi screen and carry the success text. Each
        // context is unwrapped through `ContextWrapper` layers until it reaches the Wi-Fi activity
        // or a non-wrapper.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && c != wifi) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c == wifi && HomeTestSupport.textOf(d.getWindow().getDecorView()).contains(wifi.getString(R.string.tip_wifi_set_config_success))) shown++;
        }
        // Exactly one success dialog is expected. A count of two would show that a second listener
        // also reacted to the same reply.
        assertEquals(1, shown);
    }

    /** Goes back from screen to the hub as Android does: the hub starts again, then screen is destroyed. */
    private static void leave(org.robolectric.android.controller.ActivityController<?> screen, DeviceSettingsActivity hub) {
        // Finish and pause come first. The hub is started before the screen stops and is
        // destroyed, matching the order in the comment above.
        screen.get().finish();
        screen.pause();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStart(hub);
        screen.stop().destroy();
        settle();
    }

    @Test
    public void hotspotKeepsItsNameAndATooShortPasswordIsRefused() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        APSettingActivity ap = openHotspot(hub);
        // The hotspot name is read from the camera. `openHotspot` returns only once this field is
        // non-empty.
        assertEquals("IPC-AP", ((SjLineEdit) ap.findViewById(R.id.le_ssid)).getInputString());

        ((SjLineEdit) ap.findViewById(R.id.le_ssid)).setContent("GardenAP");
        ((SjLineEdit) ap.findViewById(R.id.le_pwd)).setContent("123");
        ap.findViewById(R.id.btn_ok).performClick();
        assertTrue(HomeTestSupport.dialogText().contains(ap.getString(R.string.tip_wifi_pwd_err)));

        ((SjLineEdit) ap.findViewById(R.id.le_pwd)).setContent("garden-123");
        ap.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> toasted(ap.getString(R.string.tip_set_success)));
        ap.finish();

        // A freshly opened hotspot screen shows the new name, so "GardenAP" was kept by the camera
        // and not just by the closed screen.
        assertEquals("GardenAP", ((SjLineEdit) openHotspot(hub).findViewById(R.id.le_ssid)).getInputString());
    }

    @Test
    public void storageShowsTheCardAndFormatEmptiesIt() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.status_of_storage)));
        StorageListActivity storage = follow(hub, StorageListActivity.class).get();
        // The format button appears only once the storage list has loaded, so its presence is the
        // wait condition.
        waitUntil(() -> storage.findViewById(R.id.btn_format) != null);
        assertTrue(HomeTestSupport.textOf(storage.findViewById(R.id.id_storage_list_container)).contains("sd"));

        storage.findViewById(R.id.btn_format).performClick();
        // Format asks for confirmation first, and the positive button accepts.
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Polls at most 15 rounds. Each round advances the main looper by one second of looper
        // time and sleeps 50 ms of real time, stopping early once the success text is shown.
        for (int i = 0; i < 15 && !HomeTestSupport.dialogText().contains(storage.getString(R.string.format_success)); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        assertTrue(HomeTestSupport.dialogText().contains(storage.getString(R.string.format_success)));
    }

    @Test
    public void mtuOfALanCameraIsKeptWithinItsRange() throws Exception {
        HomeTestSupport.loginWithDevices();
        // Finds and logs in to a LAN camera at a fixed address; the device it returns supplies the
        // serial id below.
        DeviceManager.Device device = searchAndLogIn("LAN-MTU-1", "192.168.1.60");
        Intent extras = new Intent();
        // 1 here opens the hub for this LAN camera; the NVR channel tests pass 0.
        extras.putExtra("ARG_LAN_OR_P2P", 1);
        extras.putExtra("ARG_SERIAL_ID", device.SerialID);
        DeviceSettingsActivity hub = open(DeviceSettingsActivity.class, extras).get();
        // The hub hides its wait spinner once it has loaded, and the MTU row is looked up only
        // after that.
        waitUntil(() -> !hub.findViewById(R.id.wait_spin_view).isShown());

        MtuSettingActivity mtu = openMtu(hub);
        // The camera's current MTU is 1500. 1300 is refused as out of range, and 1450 is accepted.
        assertEquals("1500", ((EditText) mtu.findViewById(R.id.et_mtu_value)).getText().toString());
        ((EditText) mtu.findViewById(R.id.et_mtu_value)).setText("1300");
        mtu.findViewById(R.id.btn_ok).performClick();
        assertTrue(toasted(mtu.getString(R.string.tip_out_of_range)));
        ((EditText) mtu.findViewById(R.id.et_mtu_value)).setText("1450");
        mtu.findViewById(R.id.btn_ok).performClick();
        assertTrue(toasted(mtu.getString(R.string.set_success)));
        // Lets the save finish before the screen closes, so that reopening reads the stored value.
        settle();
        mtu.finish();

        assertEquals("1450", ((EditText) openMtu(hub).findViewById(R.id.et_mtu_value)).getText().toString());
    }

    @Test
    public void videoEncodeShowsTheCameraStreamsAndKeepsTheChosenQualityAndFramerate() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        VideoEncodeActivity encode = openVideoEncode(hub);
        assertEquals("1920x1080", ((SjLineEdit) encode.findViewById(R.id.le_main_resolution)).getInputString());
        assertEquals("640x360", ((SjLineEdit) encode.findViewById(R.id.le_sub_resolution)).getInputString());
        assertEquals("2048", ((SjLineEdit) encode.findViewById(R.id.le_main_stream_custom_bitrate)).getInputString());
        // The range text with the "|" separators removed; its upper bound, 4096, is what the top
        // quality level selects below.
        assertEquals("(512 - 4096)", HomeTestSupport.textOf(encode.findViewById(R.id.main_stream_bitrate_range)).replace("|", ""));

        // the highest of the six quality levels: the capability's 4096
        SegmentControl levels = encode.findViewById(R.id.main_stream_quality_list_view);
        // Laying the control out gives it a width, so a touch near its right edge lands on the
        // last segment.
        HomeTestSupport.layOut(levels);
        long t = android.os.SystemClock.uptimeMillis();
        // A single `ACTION_UP` at 5 px from the right edge and 10 px down selects the rightmost
        // segment, index 5 of six.
        levels.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, levels.getWidth() - 5, 10, 0));
        assertEquals("4096", ((SjLineEdit) encode.findViewById(R.id.le_main_stream_custom_bitrate)).getInputString());
        ((SjLineEdit) encode.findViewById(R.id.le_main_stream_framerate)).getInputEdit().performClick();
        // Picks item 14 of the framerate list, which the reopened screen shows as "15".
        chooseInDialog(14);
        encode.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> toasted(encode.getString(R.string.modify_success)));
        encode.finish();

        VideoEncodeActivity again = openVideoEncode(hub);
        assertEquals("4096", ((SjLineEdit) again.findViewById(R.id.le_main_stream_custom_bitrate)).getInputString());
        assertEquals("15", ((SjLineEdit) again.findViewById(R.id.le_main_stream_framerate)).getInputString());
        // The selected segment is private, so it is read by reflection. Index 5 confirms the top
        // level came back.
        assertEquals(5, (int) ReflectionHelpers.getField(again.findViewById(R.id.main_stream_quality_list_view), "selectedIndex"));
        // The sub stream was not touched, so its bitrate stays at 512.
        assertEquals("512", ((SjLineEdit) again.findViewById(R.id.le_sub_stream_custom_bitrate)).getInputString());
    }

    /** Opens the video encode row, shown once the "Other" title is tapped twice in the open group. */
    private static VideoEncodeActivity openVideoEncode(DeviceSettingsActivity hub) {
        // `row()` reports a missing row as an `AssertionError`. That case triggers the two taps on
        // the "Other" title instead of failing the test.
        expandOther(hub);
        try {
            row(hub, R.id.id_settings_group_content, hub.getString(R.string.video_encode));
        } catch (AssertionError hidden) {
            android.view.View other = withText(hub.findViewById(R.id.id_settings_group_content), hub.getString(R.string.other));
            other.performClick();
            other.performClick();
        }
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.video_encode)));
        VideoEncodeActivity encode = follow(hub, VideoEncodeActivity.class).get();
        // Waits until the encode screen has loaded the camera's streams before any field is read.
        loaded(encode);
        expandOther(hub);
        return encode;
    }

    private static APSettingActivity openHotspot(DeviceSettingsActivity hub) {
        // `expandOther` runs around the tap so the hub's rows can be found by later lookups.
        expandOther(hub);
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.ap_settings)));
        APSettingActivity ap = follow(hub, APSettingActivity.class).get();
        // An empty SSID means the camera's hotspot settings have not arrived yet.
        waitUntil(() -> !((SjLineEdit) ap.findViewById(R.id.le_ssid)).getInputString().isEmpty());
        expandOther(hub);
        return ap;
    }

    private static MtuSettingActivity openMtu(DeviceSettingsActivity hub) {
        expandOther(hub);
        // The MTU screen is reached through the net settings row.
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.net_set)));
        MtuSettingActivity mtu = follow(hub, MtuSettingActivity.class).get();
        // Waits for the camera's MTU to fill the field before the screen is returned.
        waitUntil(() -> !((EditText) mtu.findViewById(R.id.et_mtu_value)).getText().toString().isEmpty());
        expandOther(hub);
        return mtu;
    }

    /**
     * Searches depth-first and returns the first `EditText` in child order, or null if the tree
     * holds none. Callers pass a dialog's decor view.
     */
    private static EditText findEdit(android.view.View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
