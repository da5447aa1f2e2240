/*
 * Exercises a camera's settings hub and the per-row menu of the home device list under
 * Robolectric. Tests tap hub rows found by their text, follow the started activity, change a
 * value, and then read it back on a newly opened hub or screen to show that it was kept. The
 * firmware and temperature tests prepare the platform through CloudPlatform, logging in, switching
 * on a device and publishing firmware, before the home screen is built. The cloud test marks
 * storage bought only after a first refusal. The private helpers at the end each open one child
 * screen from a hub. deviceVersion and recordMode also read one value from their screen and then
 * finish it.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import android.content.Intent;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.OtaActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.transfer_dev.EquipmentTransferActivity;
import com.quarotec.androidp2pclientwithlt.services.GetProService;

import org.robolectric.Robolectric;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordModeSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.temprature_set.TempratureHumidityActivity;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.suke.widget.SwitchButton;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings hub of a camera and what the device list's menu does to the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsHubTest {

    @Test
    public void hubSyncsTheTimeRebootsAndRestoresTheCamera() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        // textOf's result contains | separators, which are removed before comparing with the
        // camera name plus "-Setting".
        assertEquals("Hall-Setting", HomeTestSupport.textOf(hub.findViewById(R.id.toolbar_title)).replace("|", ""));
        // The other group is expanded first; the sync time, cloud, reboot, firmware and device
        // info rows are tapped only after expandOther.
        expandOther(hub);

        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.sync_time)));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Syncing needs a confirmation press before its success toast appears.
        waitUntil(() -> toasted(hub.getString(R.string.tip_sync_time_success)));

        // the record mode changed is kept by the camera; restoring factory settings brings its default back
        assertEquals(hub.getString(R.string.user_def_time_record), recordMode(hub));
        // recordMode opened and finished one record mode screen; a second one is opened here to
        // change the mode.
        RecordModeSettingActivity mode = openRecordMode(hub);
        tap(mode.findViewById(R.id.select_rec_mode));
        // Index 0 of the mode chooser is the one the next assertion reads back as no_record.
        chooseInDialog(0);
        tap(mode.findViewById(R.id.btn_save));
        waitUntil(mode::isFinishing);
        assertEquals(hub.getString(R.string.no_record), recordMode(hub));

        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.restore_cfg)));
        // Restore first takes a choice, index 0, and then a confirmation; its success is shown as
        // dialog text, not a toast.
        chooseInDialog(0);
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> HomeTestSupport.dialogText().contains(hub.getString(R.string.tip_restore_config_succ)));

        // A new hub reads the mode again, and the default user_def_time_record is back after the
        // restore.
        DeviceSettingsActivity again = openSettings(home);
        assertEquals(hub.getString(R.string.user_def_time_record), recordMode(again));
        expandOther(again);
        tap(row(again, R.id.id_settings_group_content, again.getString(R.string.reboot)));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> HomeTestSupport.dialogText().contains(again.getString(R.string.tip_reboot_success)));
    }

    @Test
    public void renameFromTheMenuIsKeptAndAnEmptyNameIsRefused() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        // Row 0 is the only device on this home list, the camera "Hall".
        choose(openMenu(home, 0), home.getString(R.string.rename));
        // the menu hands the rename to the app's worker thread, which shows the dialog
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = SettingsTestSupport.latestAlert();
        EditText name = findEdit(dialog.getWindow().getDecorView());
        // An empty name gives the tip_input_name_first toast, and the dialog stays open for
        // another try.
        name.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.tip_input_name_first), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("Porch");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Three seconds of main-looper time let the rename reach the list; column joins each row's
        // text with a trailing |, so one row reads "Porch|".
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        assertEquals("Porch|", HomeTestSupport.column(list, R.id.tv_devicePosition));
    }

    @Test
    public void deleteWithTheCodeShownLeavesTheDeviceList() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        choose(openMenu(home, 0), home.getString(R.string.delete));
        // The delete dialog is recognised by its verification code view, which holds the code to
        // type.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_del_verification) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String code = ((android.widget.TextView) dialog.findViewById(R.id.tv_del_verification)).getText().toString();
        View keyboard = dialog.findViewById(R.id.view_keyboard);
        // a wrong code is not taken
        String wrong = code.charAt(0) == '1' ? "2222" : "1111";
        for (char c : wrong.toCharArray()) {
            // Keys are found by their text on the dialog's keyboard; the fourth digit is enough to
            // show the error, with no confirm press.
            withText(keyboard, String.valueOf(c)).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_verification_code_error).getVisibility());
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        // After the wrong code the device is still listed.
        assertEquals("Hall|", HomeTestSupport.column(list, R.id.tv_devicePosition));

        for (int i = 0; i < 4; i++) {
            withText(keyboard, "\u232B").performClick();
        }
        for (char c : code.toCharArray()) {
            withText(keyboard, String.valueOf(c)).performClick();
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After the right code the list column is empty and the dialog is no longer showing.
        assertEquals("", HomeTestSupport.column(list, R.id.tv_devicePosition));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cloudSwitchTurnsOnlyWhenCloudStorageIsBoughtAndIsKept() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        expandOther(hub);
        // The cloud row is a SettingsItem whose switch is turned directly with setChecked, without
        // tapping the row.
        SettingsItem cloud = (SettingsItem) row(hub, R.id.id_settings_group_content, hub.getString(R.string.cloud_storage_switch));
        cloud.getSwitchButton().setChecked(true);
        ShadowLooper.idleMainLooper();
        // Without bought cloud storage, turning it on ends with setting_change_fail.
        assertTrue(toasted(hub.getString(R.string.setting_change_fail)));
        hub.finish();

        // Storage is marked bought for this camera on the platform; a fresh hub then shows the
        // switch on.
        CloudPlatform.setCloudStorageBought(CloudPlatform.camera("Hall")[2], true);
        DeviceSettingsActivity bought = openSettings(home);
        expandOther(bought);
        cloud = (SettingsItem) row(bought, R.id.id_settings_group_content, bought.getString(R.string.cloud_storage_switch));
        assertTrue(cloud.getSwitchButton().isChecked());
        cloud.getSwitchButton().setChecked(false);
        ShadowLooper.idleMainLooper();

        // A third hub reads the switch after it was turned off, so the off state must be kept too.
        DeviceSettingsActivity again = openSettings(home);
        expandOther(again);
        SettingsItem cloudAgain = (SettingsItem) row(again, R.id.id_settings_group_content, again.getString(R.string.cloud_storage_switch));
        assertFalse(cloudAgain.getSwitchButton().isChecked());

        // the hub opens the transfer of the device to another account
        tap(row(again, R.id.id_settings_group_content, again.getString(R.string.equipment_transfer_title)));
        // Only the follow call is made here; its controller is not used.
        follow(again, EquipmentTransferActivity.class);
    }

    @Test
    public void firmwareUpdateRunsToTheEndAndTheCameraReportsTheNewVersion() throws Exception {
        // Logs in and switches on the camera itself, so that firmware V1.1.0 is published before
        // the home screen exists.
        HomeTestSupport.loginWithDevices();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "Hall");
        CloudPlatform.publishFirmware(CloudPlatform.productKeyOf(CloudPlatform.KIND_IPC), "V1.1.0", "Faster start");
        HomeActivity home = homeWithBoundCamera("Hall");
        // the app asks the platform which devices have an upgrade waiting
        Intent check = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(GetProService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildIntentService(GetProService.class, check).create().handleIntent();
        ShadowLooper.idleMainLooper();

        DeviceSettingsActivity hub = openSettings(home);
        // Before the update the camera reports V1.0.0.
        assertEquals("V1.0.0", deviceVersion(hub));
        expandOther(hub);
        // This row is found by a literal text rather than a string resource.
        tap(row(hub, R.id.id_settings_group_content, "固件升级"));
        FirmWareUpdateActivity update = follow(hub, FirmWareUpdateActivity.class).get();
        ShadowLooper.idleMainLooper();
        assertEquals("V1.0.0", HomeTestSupport.textOf(update.findViewById(R.id.tvFirmwareCurrentVersion)).replace("|", ""));
        assertEquals("V1.1.0", HomeTestSupport.textOf(update.findViewById(R.id.tvFirmwareLatestVersion)).replace("|", ""));
        assertEquals("Faster start", HomeTestSupport.textOf(update.findViewById(R.id.tvUpdateDesc)).replace("|", ""));
        tap(update.findViewById(R.id.llUpdateNow));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        // At most five one-second looper steps are given, and the loop stops early once the update
        // screen is finishing.
        for (int i = 0; i < 5 && !update.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(update.isFinishing());
        // When done, the update screen leaves for HomeActivity.
        assertEquals(HomeActivity.class.getName(), HomeTestSupport.nextScreen(update).getComponent().getClassName());

        DeviceSettingsActivity again = openSettings(home);
        assertEquals("V1.1.0", deviceVersion(again));
    }

    @Test
    public void temperatureAlarmLimitsAreKeptByTheCameraAndALimitOutOfItsRangeIsRefused() throws Exception {
        HomeTestSupport.loginWithDevices();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_SENSOR, "Cellar");
        HomeActivity home = homeWithBoundCamera("Cellar");
        TempratureHumidityActivity page = openTemperature(openSettings(home));
        SjLineEdit upper = page.findViewById(R.id.le_temp_upper);
        // The sensor's defaults: upper limit 40, shown range -20 to 60, alarm switch off.
        assertEquals("40", upper.getInputString());
        assertEquals("(-20 - 60)", HomeTestSupport.textOf(page.findViewById(R.id.temperature_upper_range)).replace("|", ""));
        assertFalse(((SwitchButton) page.findViewById(R.id.sb_temp_open)).isChecked());

        // 61 is one above the top of the shown range, so saving gives tip_out_of_range and the
        // screen stays open.
        upper.getInputEdit().setText("61");
        page.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(toasted(page.getString(R.string.tip_out_of_range)));
        assertFalse(page.isFinishing());

        // 35 lies inside the range; together with the flipped alarm switch it is read back from a
        // new hub.
        upper.getInputEdit().setText("35");
        flip(page.findViewById(R.id.sb_temp_open));
        page.findViewById(R.id.btn_save).performClick();
        waitUntil(page::isFinishing);

        TempratureHumidityActivity again = openTemperature(openSettings(home));
        assertEquals("35", ((SjLineEdit) again.findViewById(R.id.le_temp_upper)).getInputString());
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_temp_open)).isChecked());
    }

    private static TempratureHumidityActivity openTemperature(DeviceSettingsActivity hub) throws Exception {
        // Taps the temperature and humidity row and follows the started screen, with no wait for
        // loaded values.
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.temp_and_humility)));
        return follow(hub, TempratureHumidityActivity.class).get();
    }

    /** The firmware version that the device info screen reads from the camera. */
    private static String deviceVersion(DeviceSettingsActivity hub) throws Exception {
        // The device info row is in the other group, so the group is expanded before the row is
        // tapped.
        expandOther(hub);
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.device_sys_info)));
        OtaActivity info = follow(hub, OtaActivity.class).get();
        // The version text is empty until its value arrives, so it is polled until it is not
        // empty.
        waitUntil(() -> !HomeTestSupport.textOf(info.findViewById(R.id.tv_device_version)).replace("|", "").isEmpty());
        String version = HomeTestSupport.textOf(info.findViewById(R.id.tv_device_version)).replace("|", "");
        info.finish();
        expandOther(hub);
        return version;
    }

    private static RecordModeSettingActivity openRecordMode(DeviceSettingsActivity hub) throws Exception {
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.record_mode)));
        RecordModeSettingActivity mode = follow(hub, RecordModeSettingActivity.class).get();
        // The mode text is empty until the camera's answer arrives, so it is polled until it is
        // not empty.
        waitUntil(() -> !HomeTestSupport.textOf(mode.findViewById(R.id.select_rec_mode)).replace("|", "").isEmpty());
        return mode;
    }

    /** The record mode that the record mode screen shows, read from the camera. */
    private static String recordMode(DeviceSettingsActivity hub) throws Exception {
        // Opens the screen, reads its mode text without | separators, and finishes it, so the
        // caller's hub is on top again.
        RecordModeSettingActivity mode = openRecordMode(hub);
        String text = HomeTestSupport.textOf(mode.findViewById(R.id.select_rec_mode)).replace("|", "");
        mode.finish();
        return text;
    }

    /**
     * Searches a view tree depth-first and returns the first EditText found, or null when there is
     * none.
     */
    private static EditText findEdit(View v) {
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
