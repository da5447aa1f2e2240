/*
 * Checks a camera's detection settings pages against the fake CloudPlatform. Before each test a
 * camera is bound, a CommonDevice describing it is built, and a hub activity is opened to start
 * pages from. Each test opens a page through its static startActivity as the hub does, waits until
 * the page has loaded the camera's config, changes a switch, a field or a time mode and confirms.
 * It then opens a fresh page and checks that the value came back from the camera. Sub-pages are
 * reached with follow after a tap and closed with pick. Tests that change the default Locale
 * restore it in finally.
 */
package com.quarotec.androidp2pclientwithlt.new_module;

import android.app.Activity;
import android.app.Application;
import android.app.AppOpsManager;
import android.content.Intent;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.net_set.NetSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_defender_set.OverStepTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_light_set.OverStepAlarmLightTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_push_set.OverStepPushTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_voice_set.OverStepVoiceTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_defender_set.DefenderTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_voice_set.VoiceTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_pyrotechnic.CustomAlarmPyrotechnicActivity;
import com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_voice.CustomAlarmVoiceActivity;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detection settings of a camera (data-bound screens), read from the camera and written back. */
@RunWith(RobolectricTestRunner.class)
public class DetectionSettingsTest {
    /** AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE (hidden): all-files access. */
    private static final int OP_MANAGE_EXTERNAL_STORAGE = 92;
    /**
     * The camera's name on the fake cloud and the nickname given to the CommonDevice;
     * detectionPagesOpenFromTheRowsTheCameraOffers adds abilities under the same name.
     */
    private static final String NAME = "SET-DET-1";
    /**
     * Set in bindCamera for every test and given to the CommonDevice, so every page addresses the
     * same camera on the fake cloud.
     */
    private String iotId;
    private CommonDevice device;
    /**
     * Only starts pages: a page's static startActivity is called on it, and the intent it records
     * is then read with nextScreen.
     */
    private Activity hub;

    @Before
    public void bindCamera() {
        // A fresh KIND_IPC camera is bound before each test, so values one test writes do not
        // carry into the next.
        iotId = SettingsTestSupport.bindCamera(CloudPlatform.KIND_IPC, NAME);
        device = new CommonDevice();
        device.setIotId(iotId);
        device.setStatus(1);
        device.setNickName(NAME);
        device.setChannelNumber(1);
        // The capability list names the features these pages cover; the later test shows a camera
        // with "alarm_arming,AlarmPdVG" offering area invasion and line crossing, and one with
        // "alarm_arming,Fire" offering fire detection.
        device.setExtraCapabilities("alarm_arming,AlarmPdVG,Fire");
        hub = hub(iotId, NAME).get();
        // the phone's shared storage, which the voice pages ask to manage
        ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /** Opens the screen that starter starts, as the hub starts it. */
    private <T extends Activity> ActivityController<T> start(Class<T> screen, Consumer<Activity> starter) {
        // The starter records its intent on the hub instead of opening a screen, so nextScreen on
        // the hub returns exactly that intent.
        starter.accept(hub);
        Intent intent = HomeTestSupport.nextScreen(hub);
        // The page is built with the hub's intent so the CommonDevice extras reach it the same way
        // they do in the app.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        // Running pending work after setup lets the page's first requests to the camera go out.
        settle();
        return c;
    }

    /** Waits for the screen's config, then for the switch listeners it attaches 800 ms later. */
    private static void ready(Activity screen) {
        loaded(screen);
        // One second of looper time covers the 800 ms delay; a switch flipped before its listener
        // is attached would not send the change.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void regionInvasionArmingIsKeptByTheCamera() {
        ActivityController<RegionInvadeSetActivity2> page = start(RegionInvadeSetActivity2.class, a -> RegionInvadeSetActivity2.startActivity(a, device));
        ready(page.get());
        SwitchButton armed = page.get().findViewById(R.id.sbEnableRegionInvade);
        // The fake camera starts with region invasion armed, while line crossing starts disarmed,
        // so those two tests flip in opposite directions.
        assertTrue(armed.isChecked());
        flip(armed);
        page.get().findViewById(R.id.btn_ok).performClick();
        // The page closes once its save has finished; opening the next page before that could read
        // the old value.
        waitUntil(() -> page.get().isFinishing());

        // A new page reads the setting from the camera again, so the unchecked switch shows the
        // camera kept the change.
        ActivityController<RegionInvadeSetActivity2> again = start(RegionInvadeSetActivity2.class, a -> RegionInvadeSetActivity2.startActivity(a, device));
        ready(again.get());
        assertFalse(((SwitchButton) again.get().findViewById(R.id.sbEnableRegionInvade)).isChecked());

        // its arming time opens on a page of its own, read from the camera too
        again.get().findViewById(R.id.llDefenceTime).performClick();
        ActivityController<DefenderTimeSetActivity> time = follow(again.get(), DefenderTimeSetActivity.class);
        settle();
        // After settling, the time page is still open, which shows it loaded its values from the
        // camera without closing itself.
        assertFalse(time.get().isFinishing());
    }

    @Test
    public void fireDetectionArmingIsKeptByTheCamera() {
        ActivityController<PyrotechnicSetActivity2> page = start(PyrotechnicSetActivity2.class, a -> PyrotechnicSetActivity2.startActivity(a, device));
        ready(page.get());
        // The fire page uses the same switch id as the region page.
        SwitchButton armed = page.get().findViewById(R.id.sbEnableRegionInvade);
        assertTrue(armed.isChecked());
        flip(armed);
        page.get().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> page.get().isFinishing());

        ActivityController<PyrotechnicSetActivity2> again = start(PyrotechnicSetActivity2.class, a -> PyrotechnicSetActivity2.startActivity(a, device));
        ready(again.get());
        assertFalse(((SwitchButton) again.get().findViewById(R.id.sbEnableRegionInvade)).isChecked());
    }

    @Test
    public void lineCrossingArmingIsKeptByTheCamera() {
        ActivityController<OverStepSetActivity2> page = start(OverStepSetActivity2.class, a -> OverStepSetActivity2.startActivity(a, device));
        ready(page.get());
        SwitchButton armed = page.get().findViewById(R.id.sbEnableRegionInvade);
        assertFalse(armed.isChecked());
        flip(armed);
        page.get().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> page.get().isFinishing());

        ActivityController<OverStepSetActivity2> again = start(OverStepSetActivity2.class, a -> OverStepSetActivity2.startActivity(a, device));
        ready(again.get());
        assertTrue(((SwitchButton) again.get().findViewById(R.id.sbEnableRegionInvade)).isChecked());
    }

    @Test
    public void mtuOutOfRangeIsRefusedAndAGoodOneIsKept() {
        // The page is opened with a final argument of 0.
        ActivityController<NetSetActivity> page = start(NetSetActivity.class, a -> NetSetActivity.startActivity(a, device, 0));
        ready(page.get());
        EditText mtu = page.get().findViewById(R.id.et_mtu_value);
        // The fake camera reports an MTU of 1500.
        assertEquals("1500", mtu.getText().toString());
        mtu.setText("1600");
        page.get().findViewById(R.id.btn_ok).performClick();
        // 1600 is refused with a toast and the page stays open; 1450 is accepted next, so the
        // limit lies between the two values.
        assertEquals(page.get().getString(R.string.tip_out_of_range), ShadowToast.getTextOfLatestToast());

        mtu.setText("1450");
        page.get().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> page.get().isFinishing());

        ActivityController<NetSetActivity> again = start(NetSetActivity.class, a -> NetSetActivity.startActivity(a, device, 0));
        ready(again.get());
        // The MTU field may be filled in after ready returns, so the check waits until the
        // reloaded value appears.
        waitUntil(() -> "1450".equals(((EditText) again.get().findViewById(R.id.et_mtu_value)).getText().toString()));
        // The reopened page also shows the camera's network address as the fake cloud reports it.
        assertTrue(HomeTestSupport.textOf(again.get().getWindow().getDecorView()).contains("192.168.1.50"));
    }

    @Test
    public void lineCrossingTimesAreKeptByTheCamera() {
        ActivityController<OverStepSetActivity2> page = start(OverStepSetActivity2.class, a -> OverStepSetActivity2.startActivity(a, device));
        ready(page.get());
        OverStepSetActivity2 set = page.get();

        // the light's time is refused while its alarm light is off
        while (shadowOf(set).getNextStartedActivity() != null) {
            // (the permission the screen asked for on opening)
        }
        set.findViewById(R.id.llRedBlueTimeSet).performClick();
        assertEquals(set.getString(R.string.area_mix_line_please_enable_br_alarm), ShadowToast.getTextOfLatestToast());
        // Because the alarm light is off, the light time page is not started at all.
        assertEquals(null, shadowOf(set).getNextStartedActivity());

        set.findViewById(R.id.llWarningPushSet).performClick();
        ActivityController<OverStepPushTimeSetActivity> push = follow(set, OverStepPushTimeSetActivity.class);
        assertTrue(((RadioButton) push.get().findViewById(R.id.rbAllDay)).isChecked());
        // pick waits for the page to close and for the success toast, so the camera has stored the
        // mode before the next row is changed.
        pick(push.get(), R.id.rbDay);

        // Turning the red-blue light switch on is what lets its time row open the page this time.
        flip(set.findViewById(R.id.sbEnableRedBlueLight));
        set.findViewById(R.id.llRedBlueTimeSet).performClick();
        ActivityController<OverStepAlarmLightTimeSetActivity> light = follow(set, OverStepAlarmLightTimeSetActivity.class);
        assertTrue(((RadioButton) light.get().findViewById(R.id.rbAllDay)).isChecked());
        pick(light.get(), R.id.rbLight);

        flip(set.findViewById(R.id.sbEnableAudioSet));
        set.findViewById(R.id.llAudioTimeSet).performClick();
        ActivityController<OverStepVoiceTimeSetActivity> voice = follow(set, OverStepVoiceTimeSetActivity.class);
        assertTrue(((RadioButton) voice.get().findViewById(R.id.rbAllDay)).isChecked());
        ((RadioButton) voice.get().findViewById(R.id.rbCustom)).setChecked(true);
        // 7:30 is stored with zero seconds, which the reopened page shows as "07:30:00".
        pickTime(voice.get().findViewById(R.id.tvStartTime1), 7, 30);
        pick(voice.get(), R.id.rbCustom);

        // (last: a switch turned on here redraws the page, and its arming switch turning on arms all day)
        set.findViewById(R.id.llDefenceTime).performClick();
        ActivityController<OverStepTimeSetActivity> armed = follow(set, OverStepTimeSetActivity.class);
        // Arming starts in the disabled mode on this camera.
        assertTrue(((RadioButton) armed.get().findViewById(R.id.rb_disable)).isChecked());
        // rbDay maps to the "armed during the day" text below, rbLight to "armed during the
        // night", and rbCustom to "customized arming".
        pick(armed.get(), R.id.rbDay);

        ActivityController<OverStepSetActivity2> again = start(OverStepSetActivity2.class, a -> OverStepSetActivity2.startActivity(a, device));
        ready(again.get());
        // Every row is read from a freshly opened page, so each text reflects what the camera
        // holds, not the old page's state.
        assertEquals(set.getString(R.string.area_mix_line_armed_during_the_day), ((TextView) again.get().findViewById(R.id.tvDefenceTimeChoice)).getText().toString());
        assertEquals(set.getString(R.string.area_mix_line_armed_during_the_day), ((TextView) again.get().findViewById(R.id.tvPushTimeChoice)).getText().toString());
        assertEquals(set.getString(R.string.area_mix_line_armed_during_the_night), ((TextView) again.get().findViewById(R.id.tvRedBlueTimeChoice)).getText().toString());
        assertEquals(set.getString(R.string.area_mix_line_customized_arming), ((TextView) again.get().findViewById(R.id.tvAudioTimeChoice)).getText().toString());
        again.get().findViewById(R.id.llAudioTimeSet).performClick();
        ActivityController<OverStepVoiceTimeSetActivity> voiceAgain = follow(again.get(), OverStepVoiceTimeSetActivity.class);
        // Reopening the voice time page shows both the custom mode and the picked start time
        // coming back.
        assertTrue(((RadioButton) voiceAgain.get().findViewById(R.id.rbCustom)).isChecked());
        assertEquals("07:30:00", ((TextView) voiceAgain.get().findViewById(R.id.tvStartTime1)).getText().toString());
    }

    @Test
    public void regionInvasionVoiceTimeIsKeptByTheCamera() {
        ActivityController<RegionInvadeSetActivity2> page = start(RegionInvadeSetActivity2.class, a -> RegionInvadeSetActivity2.startActivity(a, device));
        ready(page.get());
        // The audio switch must be on for its time row to open the voice time page.
        flip(page.get().findViewById(R.id.sbEnableAudioSet));
        page.get().findViewById(R.id.llAudioTimeSet).performClick();
        ActivityController<VoiceTimeSetActivity> voice = follow(page.get(), VoiceTimeSetActivity.class);
        assertTrue(((RadioButton) voice.get().findViewById(R.id.rbAllDay)).isChecked());
        // All-day mode keeps the custom time block hidden.
        assertFalse(voice.get().findViewById(R.id.llCustomTime).isShown());
        pick(voice.get(), R.id.rbLight);

        ActivityController<RegionInvadeSetActivity2> again = start(RegionInvadeSetActivity2.class, a -> RegionInvadeSetActivity2.startActivity(a, device));
        ready(again.get());
        // The night text for the audio row matches the rbLight choice made above.
        assertEquals(again.get().getString(R.string.area_mix_line_armed_during_the_night), ((TextView) again.get().findViewById(R.id.tvAudioTimeChoice)).getText().toString());
        again.get().findViewById(R.id.llAudioTimeSet).performClick();
        assertTrue(((RadioButton) follow(again.get(), VoiceTimeSetActivity.class).get().findViewById(R.id.rbLight)).isChecked());
    }

    @Test
    public void regionInvasionAlarmVoiceMadeFromTextIsKeptByTheCamera() {
        // the phone lets the app manage its files (the page makes its voice files there)
        Application app = RuntimeEnvironment.getApplication();
        // Marks all-files access as allowed for this app's uid and package, so the voice page can
        // write the voice files it makes.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(OP_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The phone's locale is saved here and put back in finally, so the Chinese locale does not
        // leak into other tests.
        Locale phone = Locale.getDefault();
        // the settings open their custom voice page on a Chinese phone (ExtraFunc.GetPlang() == 1)
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            ActivityController<RegionInvadeSetActivity2> page = start(RegionInvadeSetActivity2.class, a -> RegionInvadeSetActivity2.startActivity(a, device));
            ready(page.get());
            page.get().findViewById(R.id.llAudioFileSet).performClick();
            CustomAlarmVoiceActivity voice = follow(page.get(), CustomAlarmVoiceActivity.class).get();
            // The camera's own prompt is first listed with the empty icon, that is, not selected.
            prompt(voice, R.drawable.empty);
            ((Spinner) voice.findViewById(R.id.spinnerVoiceList)).setSelection(1);
            settle();
            voice.findViewById(R.id.btnUpload).performClick();
            // spoken, sent to the camera in parts and set for the alarm: the page closes
            for (long end = System.currentTimeMillis() + 30000; !voice.isFinishing(); settle()) {
                assertTrue("upload timed out", System.currentTimeMillis() < end);
            }

            ActivityController<RegionInvadeSetActivity2> again = start(RegionInvadeSetActivity2.class, a -> RegionInvadeSetActivity2.startActivity(a, device));
            ready(again.get());
            again.get().findViewById(R.id.llAudioFileSet).performClick();
            Spinner text = follow(again.get(), CustomAlarmVoiceActivity.class).get().findViewById(R.id.spinnerVoiceList);
            // The spinner is filled from the camera after the page opens, so the check waits for
            // position 1 instead of reading it at once.
            waitUntil(() -> text.getSelectedItemPosition() == 1);
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void fireAlarmVoiceChosenIsKeptByTheCamera() {
        Locale phone = Locale.getDefault();
        // As in the region voice test, the custom voice page of the settings opens only under the
        // Chinese locale.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            ActivityController<PyrotechnicSetActivity2> page = start(PyrotechnicSetActivity2.class, a -> PyrotechnicSetActivity2.startActivity(a, device));
            ready(page.get());
            page.get().findViewById(R.id.llAudioFileSet).performClick();
            CustomAlarmPyrotechnicActivity voice = follow(page.get(), CustomAlarmPyrotechnicActivity.class).get();
            // Tapping the unselected prompt row selects it on the camera.
            prompt(voice, R.drawable.empty).findViewById(R.id.ll_root).performClick();
            settle();
            // After settling, the same row shows the select icon.
            prompt(voice, R.drawable.select);

            ActivityController<PyrotechnicSetActivity2> again = start(PyrotechnicSetActivity2.class, a -> PyrotechnicSetActivity2.startActivity(a, device));
            ready(again.get());
            again.get().findViewById(R.id.llAudioFileSet).performClick();
            // A fresh voice page also shows the prompt selected, so the camera kept the choice.
            prompt(follow(again.get(), CustomAlarmPyrotechnicActivity.class).get(), R.drawable.select);
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void detectionPagesOpenFromTheRowsTheCameraOffers() {
        // a camera model that detects area invasion and line crossing, and one that detects fire
        CloudPlatform.addAbilities(NAME, "alarm_arming,AlarmPdVG");
        // A second camera with only fire detection lets the test compare which rows each camera
        // offers.
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "SET-DET-2");
        CloudPlatform.addAbilities("SET-DET-2", "alarm_arming,Fire");
        // Binding adds the second camera to the account so it appears in the home device list.
        HomeTestSupport.bind("SET-DET-2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();

        // Settings are opened from the list row's menu, so the rows shown depend on the abilities
        // the camera reports.
        DeviceSettingsActivity settings = settingsOf(home, NAME);
        clickRow(settings.findViewById(R.id.id_settings_group_content), settings.getString(R.string.area_mix_line_area_invasion));
        ready(follow(settings, RegionInvadeSetActivity2.class).get());
        clickRow(settings.findViewById(R.id.id_settings_group_content), settings.getString(R.string.area_mix_line_alarm));
        ready(follow(settings, OverStepSetActivity2.class).get());

        settings = settingsOf(home, "SET-DET-2");
        // The fire-only camera has no area invasion row; clickRow below must still find the fire
        // row.
        assertFalse(HomeTestSupport.textOf(settings.getWindow().getDecorView()).contains(settings.getString(R.string.area_mix_line_area_invasion)));
        clickRow(settings.findViewById(R.id.id_settings_group_content), settings.getString(R.string.firework_dete));
        ready(follow(settings, PyrotechnicSetActivity2.class).get());
    }

    /** Opens the settings of the camera called name from its row's menu in the device list, once read. */
    private static DeviceSettingsActivity settingsOf(HomeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        // Laying out the list creates a child for every row, so the search below can reach any
        // camera.
        HomeTestSupport.layOut(list);
        int row = 0;
        // Counts rows until one contains the name; the name must be in a row that has been laid
        // out.
        while (!HomeTestSupport.textOf(list.getChildAt(row)).contains(name)) {
            row++;
        }
        choose(openMenu(home, row), home.getString(R.string.setting));
        DeviceSettingsActivity settings = follow(home, DeviceSettingsActivity.class).get();
        // The settings rows are only complete once the wait spinner is hidden and the shared
        // mSettingCtrl reports all of its data ready.
        waitUntil(() -> !settings.findViewById(R.id.wait_spin_view).isShown() && DeviceSettingsActivity.mSettingCtrl != null
                && DeviceSettingsActivity.mSettingCtrl.isAllReady());
        return settings;
    }

    /** Waits for the camera's own alarm prompt ("Alarm") to be listed on the voice page, marked with icon. */
    private static SettingsItem prompt(Activity voicePage, int icon) {
        ViewGroup list = voicePage.findViewById(R.id.id_rooms_list_container);
        // Waits until the list holds exactly one row, the camera's own prompt; the page fills the
        // list after loading.
        waitUntil(() -> list.getChildCount() == 1);
        SettingsItem row = (SettingsItem) list.getChildAt(0);
        assertTrue(HomeTestSupport.textOf(row).contains("Alarm"));
        // The icon is compared by the resource id its drawable was created from, so empty and
        // select can be told apart.
        assertEquals(icon, shadowOf(row.getIvRightIcon().getDrawable()).getCreatedFromResId());
        return row;
    }

    /** Checks the time mode button on a time page and presses OK; the camera takes it and the page closes. */
    private static void pick(Activity timePage, int button) {
        ((RadioButton) timePage.findViewById(button)).setChecked(true);
        timePage.findViewById(R.id.btn_ok).performClick();
        // The page closes only after the camera accepts the mode, and the success toast is checked
        // after that.
        waitUntil(timePage::isFinishing);
        assertEquals(timePage.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the time row and picks hour:minute:00 in the time dialog that opens. */
    private static void pickTime(View row, int hour, int minute) {
        row.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The first three number pickers found in the dialog are taken as hour, minute and second,
        // in the order collect meets them.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, pickers);
        pickers.get(0).setValue(hour);
        pickers.get(1).setValue(minute);
        pickers.get(2).setValue(0);
        // The dialog's OK button is found by its text rather than by id.
        withText(dialog.getWindow().getDecorView(), row.getContext().getString(R.string.ok)).performClick();
        // The picked time is applied from a posted task, so the looper is idled before returning.
        ShadowLooper.idleMainLooper();
    }
}
