/*
 * Checks an NVR's own settings and those of its channels through the screens that read them from
 * the NVR and write them back. Before each test, an NVR is bound and the test waits until
 * `DeviceManager` lists it with four sub-devices. The id and the device are kept in fields that
 * every helper uses. NVR-level screens open with the NVR id, while a channel's settings open
 * `DeviceSettingsActivity` with the sub-device id, the NVR id and the channel index. Each test
 * saves a change, then opens a fresh screen to check the NVR returns it.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_nvr_set.IRCutSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set.NvrAlarmPushSettingActivity;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set.NvrInfoActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set.NvrSubIpcAlarmSetActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set.NvrSubIpcInfoActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings of an NVR itself and of its channels, read from the NVR and written back. */
@RunWith(RobolectricTestRunner.class)
public class NvrSettingsTest {
    /**
     * Used both as the bound name and as the play title passed to a channel's settings.
     */
    private static final String NAME = "SET-NVR-1";
    private String iotId;
    private DeviceManager.Device nvr;

    @Before
    public void bindNvr() {
        iotId = bindCamera(CloudPlatform.KIND_NVR, NAME);
        // Waits for all four sub-devices, because `channelSettings` indexes `subDevicesList` and
        // the alarm tests walk four rows.
        waitUntil(() -> DeviceManager.getInstance().findDeviceFromUid(iotId) != null
                && DeviceManager.getInstance().findDeviceFromUid(iotId).subDevicesList.size() == 4);
        nvr = DeviceManager.getInstance().findDeviceFromUid(iotId);
    }

    /** The NVR's own settings, as the device list opens them. */
    private ActivityController<NvrInfoActivity> nvrSettings() {
        Intent extras = new Intent();
        extras.putExtra("ARG_SERIAL_ID", iotId);
        extras.putExtra("ARG_CHANNEL_NUM", nvr.channel_num);
        ActivityController<NvrInfoActivity> c = open(NvrInfoActivity.class, extras);
        // The version text appearing is the sign that the NVR's info has loaded.
        waitUntil(() -> HomeTestSupport.textOf(c.get().getWindow().getDecorView()).contains("V1.0.0"));
        return c;
    }

    @Test
    public void nvrShowsItsModelAndVersionAndEachChannelsVersion() {
        NvrInfoActivity info = nvrSettings().get();
        String shown = HomeTestSupport.textOf(info.getWindow().getDecorView());
        assertTrue(shown, shown.contains("QC-CAM"));
        assertTrue(shown, shown.contains(info.getString(R.string.alarm_push_set)));
        assertTrue(shown, shown.contains(info.getString(R.string.reboot)));

        clickRow(info.getWindow().getDecorView(), info.getString(R.string.nvr_channel));
        ActivityController<NvrSubIpcInfoActivity> channels = follow(info, NvrSubIpcInfoActivity.class);
        // Splitting on "QC-CAM" with limit -1 gives one piece more than the number of matches.
        // Five pieces therefore means four model names, one per channel.
        waitUntil(() -> HomeTestSupport.textOf(channels.get().findViewById(R.id.root_container)).split("QC-CAM", -1).length == 5);
    }

    @Test
    public void alarmPushOfEachChannelIsKeptByTheNvr() {
        NvrInfoActivity info = nvrSettings().get();
        clickRow(info.getWindow().getDecorView(), info.getString(R.string.alarm_push_set));
        ActivityController<NvrAlarmPushSettingActivity> push = follow(info, NvrAlarmPushSettingActivity.class);
        loaded(push.get());
        SwitchButton all = push.get().findViewById(R.id.sb_all_switch);
        // Push is off for the whole NVR at first.
        assertFalse(all.isChecked());
        flip(all);
        ViewGroup channels = push.get().findViewById(R.id.sub_ipc_container);
        // Flips the third channel after the all switch. The checks below expect every other
        // channel on and this one off.
        flip(((SwitchButton) channels.getChildAt(2).findViewById(R.id.sb_switch)));
        push.get().findViewById(R.id.btn_ok).performClick();
        settle();
        assertTrue(HomeTestSupport.dialogText().contains(push.get().getString(R.string.save_success)));
        // The save dialog is dismissed before the screen is opened again.
        ShadowDialog.getLatestDialog().dismiss();

        clickRow(info.getWindow().getDecorView(), info.getString(R.string.alarm_push_set));
        ActivityController<NvrAlarmPushSettingActivity> again = follow(info, NvrAlarmPushSettingActivity.class);
        loaded(again.get());
        assertTrue(((SwitchButton) again.get().findViewById(R.id.sb_all_switch)).isChecked());
        ViewGroup shown = again.get().findViewById(R.id.sub_ipc_container);
        for (int i = 0; i < 4; i++) {
            // The message numbers channels from 1; only index 2 is expected off.
            assertEquals("channel " + (i + 1), i != 2, ((SwitchButton) shown.getChildAt(i).findViewById(R.id.sb_switch)).isChecked());
        }
    }

    /** The settings of channel ch, as the NVR's live view opens them from its settings button. */
    private DeviceSettingsActivity channelSettings(int ch) {
        Intent extras = new Intent();
        extras.putExtra("ARG_LAN_OR_P2P", 0);
        extras.putExtra("ARG_PLAY_TITLE", NAME);
        extras.putExtra("ARG_SERIAL_ID", nvr.subDevicesList.get(ch).uid);
        extras.putExtra("ARG_SERIAL_ID_MAIN", iotId);
        extras.putExtra("ARG_PLAY_CHANNEL", ch);
        // Matches the four sub-devices the NVR was bound with.
        extras.putExtra("ARG_CHANNEL_NUM", 4);
        extras.putExtra("ARG_IS_NVR", true);
        DeviceSettingsActivity hub = open(DeviceSettingsActivity.class, extras).get();
        // The hub's controller is static; `isAllReady` must hold before a row opens a screen that
        // reads from it.
        waitUntil(() -> DeviceSettingsActivity.mSettingCtrl != null && DeviceSettingsActivity.mSettingCtrl.isAllReady());
        settle();
        return hub;
    }

    /** The IR-cut screen from the channel's settings, once it has read the channel's picture settings. */
    private static IRCutSettingActivity irCut(DeviceSettingsActivity hub) {
        clickRow(hub.getWindow().getDecorView(), hub.getString(R.string.ircut_setting));
        IRCutSettingActivity page = follow(hub, IRCutSettingActivity.class).get();
        // An empty work mode means the channel's picture settings have not been read yet.
        waitUntil(() -> !((SjLineEdit) page.findViewById(R.id.le_work_mode_select)).getInputString().isEmpty());
        return page;
    }

    @Test
    public void irCutSensitivityOfAChannelIsKeptAndAValueOver100IsRefused() {
        IRCutSettingActivity page = irCut(channelSettings(1));
        assertEquals(page.getString(R.string.auto), ((SjLineEdit) page.findViewById(R.id.le_work_mode_select)).getInputString());
        SjLineEdit sensitivity = page.findViewById(R.id.le_ircut_sensitivity_editor);
        // The channel's sensitivity starts at 1.
        assertEquals("1", sensitivity.getInputString());

        // 150 is above 100, so saving shows `value_error`. The wait spinner stays hidden, as the
        // assertion below checks.
        sensitivity.getInputEdit().setText("150");
        page.findViewById(R.id.btn_save).performClick();
        settle();
        assertTrue(toasted(page.getString(R.string.value_error)));
        assertFalse(page.findViewById(R.id.wait_spin_view).isShown());

        sensitivity.getInputEdit().setText("70");
        page.findViewById(R.id.btn_save).performClick();
        // A dialog with the two-light switch text is the sign that the save of 70 went through.
        waitUntil(() -> HomeTestSupport.dialogText().contains(page.getString(R.string.two_light_switch)));
        ShadowDialog.getLatestDialog().dismiss();

        IRCutSettingActivity again = irCut(channelSettings(1));
        assertEquals("70", ((SjLineEdit) again.findViewById(R.id.le_ircut_sensitivity_editor)).getInputString());
        // Channel 0 still reads 1, so the value is stored per channel and not for the whole NVR.
        assertEquals("1", ((SjLineEdit) irCut(channelSettings(0)).findViewById(R.id.le_ircut_sensitivity_editor)).getInputString());
    }

    @Test
    public void removingTheAlarmOfAChannelIsKeptByTheNvr() {
        Intent extras = new Intent();
        extras.putExtra("ARG_SERIAL_ID", iotId);
        ActivityController<NvrSubIpcAlarmSetActivity> deploy = open(NvrSubIpcAlarmSetActivity.class, extras);
        ViewGroup rows = deploy.get().findViewById(R.id.root_container);
        String open = deploy.get().getString(R.string.deploy_alarm_open);
        // Row 1 must first show the alarm as open before it is changed.
        waitUntil(() -> open.contentEquals(((TextView) rows.getChildAt(1).findViewById(R.id.id_status1_txt)).getText()));
        // Tapping the row and then cancel switches that channel's alarm to removed.
        rows.getChildAt(1).performClick();
        deploy.get().findViewById(R.id.btn_cancel).performClick();
        String removed = deploy.get().getString(R.string.alarm_removal);
        waitUntil(() -> removed.contentEquals(((TextView) rows.getChildAt(1).findViewById(R.id.id_status1_txt)).getText()));
        // The screen is fully destroyed, so the next one starts fresh and reads the NVR's state.
        deploy.pause().stop().destroy();

        ActivityController<NvrSubIpcAlarmSetActivity> again = open(NvrSubIpcAlarmSetActivity.class, extras);
        ViewGroup shown = again.get().findViewById(R.id.root_container);
        waitUntil(() -> removed.contentEquals(((TextView) shown.getChildAt(1).findViewById(R.id.id_status1_txt)).getText()));
        // Row 0 was never touched, so it still shows open.
        assertEquals(open, ((TextView) shown.getChildAt(0).findViewById(R.id.id_status1_txt)).getText().toString());
    }
}
