/*
 * Drives the alarm settings screens of one camera named "Hall" under Robolectric, from the home
 * screen through the device settings hub. Each test changes one value on a child screen and saves
 * it. It then opens a new instance of that screen and asserts that the value is read back, so the
 * value must come from the screen's own load and not from the first activity. The private open
 * helpers reach a screen either by tapping its row in the hub and following the started activity,
 * or by building the activity with extras copied from the hub's intent. Each helper then waits for
 * a sign that the screen has loaded before returning it. The two sound tests go one level deeper,
 * from human detection into the sound file list, and compare the list's text before and after a
 * sound is added.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_linkage.AlarmLinkageTransChnActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_push_set.IpcAlarmPushSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set.IPCAudioFilesManageActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set.RecordAudioActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_set.AudioSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.human_detect_set.HumanDetectSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.motion_detect_set.MotionDetectTransChnActivity;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the camera does on an alarm: human and motion detection, pushes, its voice prompts. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {

    @Test
    public void humanDetectionTurnedOffIsKeptByTheCamera() throws Exception {
        // The hub is kept in a local because later steps reopen the same child screen from it;
        // that reopening is what makes a kept value visible.
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        HumanDetectSettingActivity human = openHumanDetect(hub);
        SwitchButton day = human.findViewById(R.id.sb_enable_day);
        // The starting state is asserted so that the later assertFalse proves a change, not an
        // unchanged default.
        assertTrue(day.isChecked());
        turn(day, false);
        // The success toast is checked only after isFinishing turns true, so it is looked for
        // after the screen has closed itself following the save.
        human.findViewById(R.id.btn_ok).performClick();
        waitUntil(human::isFinishing);
        assertTrue(toasted(human.getString(R.string.tip_set_success)));

        // A new human detection screen from the same hub reads the switch again; false here shows
        // the off state outlived the first activity.
        assertFalse(((SwitchButton) openHumanDetect(hub).findViewById(R.id.sb_enable_day)).isChecked());
    }

    @Test
    public void motionSensitivityChosenIsKeptByTheCamera() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        MotionDetectTransChnActivity motion = openMotionDetect(hub);
        SegmentControl levels = motion.findViewById(R.id.md_sense_list_view);
        // The selected level is read by reflection from the field selectedIndex; the screen loads
        // with index 1.
        assertEquals(1, (int) ReflectionHelpers.getField(levels, "selectedIndex"));
        // "high", the fifth of the six levels
        HomeTestSupport.layOut(levels);
        // The levels view was laid out just before, so getWidth is not zero when the touch
        // position is computed.
        long t = SystemClock.uptimeMillis();
        // The width is split into six equal bands and the x is the left edge of band index 4 plus
        // 10 pixels: for a 600-pixel control that is 4*600/6+10 = 410, inside the 400 to 500 band
        // of index 4.
        levels.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 4 * levels.getWidth() / 6f + 10, 10, 0));
        // No save button is pressed; the touch alone leads to the modify-success toast, which the
        // test waits for.
        waitUntil(() -> toasted(motion.getString(R.string.modify_success)));
        motion.finish();

        // A new screen, built again from the hub's extras, must show index 4, the level that was
        // touched.
        assertEquals(4, (int) ReflectionHelpers.getField(openMotionDetect(hub).findViewById(R.id.md_sense_list_view), "selectedIndex"));
    }

    @Test
    public void alarmPushTurnedOffIsKeptByThePlatform() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        IpcAlarmPushSettingActivity push = openAlarmPush(hub);
        // openAlarmPush already waited until the notice list held exactly two switches, so get(0)
        // and get(1) exist.
        List<SwitchButton> pushes = switches(push.findViewById(R.id.notice_list_container));
        // Both pushes start on and only the second is turned off, so the first acts as a control
        // that must stay on.
        assertTrue(pushes.get(0).isChecked() && pushes.get(1).isChecked());
        turn(pushes.get(1), false);
        // There is no save button here; settle gives the toggle's change its turn before the
        // screen is finished.
        settle();
        push.finish();

        List<SwitchButton> again = switches(openAlarmPush(hub).findViewById(R.id.notice_list_container));
        // Checked per index on the new screen: index 0 still on, index 1 off, so only the toggled
        // push changed.
        assertTrue(again.get(0).isChecked());
        assertFalse(again.get(1).isChecked());
    }

    @Test
    public void voicePromptTurnedOffIsKeptByTheCamera() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        AudioSettingActivity audio = openAudio(hub);
        SwitchButton prompt = audio.findViewById(R.id.sbRemindVoice);
        assertTrue(prompt.isChecked());
        turn(prompt, false);
        // The voice prompt change goes out on btn_save; the test waits for the success toast, not
        // for the screen to finish, and ends the screen itself.
        audio.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> toasted(audio.getString(R.string.tip_set_success)));
        audio.finish();

        assertFalse(((SwitchButton) openAudio(hub).findViewById(R.id.sbRemindVoice)).isChecked());
    }

    @Test
    public void alarmLinkageFtpServerIsKeptByTheCamera() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        // Built directly from an Intent with no extras, while the hub opened above is still alive.
        AlarmLinkageTransChnActivity linkage = open(AlarmLinkageTransChnActivity.class, new Intent()).get();
        ((SjLineEdit) linkage.findViewById(R.id.et_ftp_ServerIP)).setContent("192.168.1.9");
        linkage.findViewById(R.id.btn_save).performClick();
        waitUntil(linkage::isFinishing);
        assertTrue(toasted(linkage.getString(R.string.modify_success)));
        // The hub itself is finished and a new one opened from home before the linkage screen is
        // rebuilt, so the FTP address read back must come from outside all three earlier
        // activities.
        hub.finish();

        openSettings(home);
        AlarmLinkageTransChnActivity again = open(AlarmLinkageTransChnActivity.class, new Intent()).get();
        assertEquals("192.168.1.9", ((SjLineEdit) again.findViewById(R.id.et_ftp_ServerIP)).getInputString());
    }

    @Test
    public void soundMadeFromTextIsUploadedAndListedByTheCamera() throws Exception {
        // the phone's shared storage, where the screen asks for access to all files
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        HumanDetectSettingActivity human = openHumanDetect(hub);
        IPCAudioFilesManageActivity sounds = openSounds(human);
        // Expected list entries are a string resource with "1" appended: the default sound,
        // present from the start, and the sound made from text, which must not be listed yet.
        String defaultSound = sounds.getString(R.string.def_audio) + "1";
        String made = sounds.getString(R.string.user_record_audio) + "1";
        assertTrue(soundList(sounds).contains(defaultSound));
        assertFalse(soundList(sounds).contains(made));

        // The toolbar's right icon opens a chooser dialog; its text-to-audio entry opens a second
        // AlertDialog, which idleMainLooper lets appear before getLatestDialog fetches it.
        sounds.findViewById(R.id.main_toolbar_iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_text_to_audio).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog text = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<SjLineEdit> edits = new ArrayList<>();
        // collect walks the dialog's view tree for SjLineEdit views; the first one found gets the
        // text to turn into sound.
        collect(text.getWindow().getDecorView(), SjLineEdit.class, edits);
        edits.get(0).setContent("Please leave the garden");
        text.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The upload finishes later, so the list is polled until the new name appears, and the
        // default sound must still be listed beside it.
        waitUntil(() -> soundList(sounds).contains(made));
        assertTrue(soundList(sounds).contains(defaultSound));
        sounds.finish();

        // The whole list text is the assertion message, so a failure shows what the camera listed.
        String again = soundList(openSounds(human));
        assertTrue(again, again.contains(made) && again.contains(defaultSound));
    }

    @Test
    public void soundRecordedIsUploadedAndListedByTheCamera() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
        // the microphone hears silence in real time: 1 KB each tenth of a second
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(r -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeping 100 ms per read makes recording run at real-time pace, so the 1.5 s
                    // hold below gives about 15 reads, about 15 x 1024 = 15360 bytes.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // The interrupt flag is set again so the thread that stops recording still
                    // sees the interrupt.
                    Thread.currentThread().interrupt();
                }
                // Each read reports at most 1024 bytes, fewer when less is asked for; data is not
                // written to.
                return Math.min(size, 1024);
            }
        });
        HomeActivity home = homeWithCamera("Hall");
        // Recording and storage permissions are granted before the screens open, so no permission
        // request stops the flow.
        org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceSettingsActivity hub = openSettings(home);
        HumanDetectSettingActivity human = openHumanDetect(hub);
        IPCAudioFilesManageActivity sounds = openSounds(human);
        // The recorded sound uses the resource user_audio, unlike the text-made sound's
        // user_record_audio, so the two tests expect different names.
        String recorded = sounds.getString(R.string.user_audio) + "1";
        assertFalse(soundList(sounds).contains(recorded));

        sounds.findViewById(R.id.main_toolbar_iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_record_audio).performClick();
        ShadowLooper.idleMainLooper();
        // The start of the record screen may be recorded on the sounds activity or on the
        // application; the application's next started activity is the fallback when nextScreen
        // finds none.
        Intent next = HomeTestSupport.nextScreen(sounds);
        if (next == null) {
            next = org.robolectric.Shadows.shadowOf(home.getApplication()).getNextStartedActivity();
        }
        // Robolectric records a started activity but does not launch it, so RecordAudioActivity is
        // built by hand from the captured intent.
        RecordAudioActivity record = org.robolectric.Robolectric.buildActivity(RecordAudioActivity.class, next).setup().get();
        settle();
        android.view.View mic = record.findViewById(R.id.ivMic);
        // The long click and the ACTION_UP after the sleep bracket 1.5 s of real time, matching
        // the audio source above, which also sleeps in real time.
        mic.performLongClick();
        Thread.sleep(1500);
        long t = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        // The positive button of the dialog shown after recording leaves the record screen
        // finishing, and the upload then shows up in the sound list.
        pressDialogButton(android.app.AlertDialog.BUTTON_POSITIVE);
        assertTrue(record.isFinishing());
        waitUntil(() -> soundList(sounds).contains(recorded));
        sounds.finish();

        assertTrue(soundList(openSounds(human)).contains(recorded));
    }

    /**
     * Opens the sound list from the human detection screen's change-audio button; called again on
     * the same human screen to reread the list after the first one is finished.
     */
    private static IPCAudioFilesManageActivity openSounds(HumanDetectSettingActivity human) {
        human.findViewById(R.id.btn_change_audio).performClick();
        IPCAudioFilesManageActivity sounds = follow(human, IPCAudioFilesManageActivity.class).get();
        loaded(sounds);
        return sounds;
    }

    /**
     * Returns all text under the list container as one string, so callers check entries with
     * contains and not by row.
     */
    private static String soundList(IPCAudioFilesManageActivity sounds) {
        return HomeTestSupport.textOf(sounds.findViewById(R.id.id_rooms_list_container));
    }

    /**
     * Taps the hub row found by its text, follows the started activity, and waits until
     * wait_spin_view is no longer shown, so the switches hold loaded values.
     */
    private static HumanDetectSettingActivity openHumanDetect(DeviceSettingsActivity hub) {
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.human_detect)));
        HumanDetectSettingActivity human = follow(hub, HumanDetectSettingActivity.class).get();
        waitUntil(() -> !human.findViewById(R.id.wait_spin_view).isShown());
        return human;
    }

    /** The motion detection screen, built with the extras that the hub gives it. */
    private static MotionDetectTransChnActivity openMotionDetect(DeviceSettingsActivity hub) {
        // Builds the motion screen's intent by hand, with channel 0, and the hub's serial id
        // passed on as ARG_UID.
        Intent extras = new Intent();
        extras.putExtra("ARG_PLAY_CHANNEL", 0);
        extras.putExtra("ARG_UID", hub.getIntent().getStringExtra("ARG_SERIAL_ID"));
        extras.putExtra("ARG_PLAY_USERNAME", hub.getIntent().getStringExtra("ARG_PLAY_USERNAME"));
        extras.putExtra("ARG_PLAY_PASSWORD", hub.getIntent().getStringExtra("ARG_PLAY_PASSWORD"));
        extras.putExtra("ARG_SERIAL_STRING", "");
        MotionDetectTransChnActivity motion = open(MotionDetectTransChnActivity.class, extras).get();
        waitUntil(() -> !motion.findViewById(R.id.wait_spin_view).isShown());
        return motion;
    }

    private static IpcAlarmPushSettingActivity openAlarmPush(DeviceSettingsActivity hub) {
        // Here the load sign is the notice list holding two switches, not a hidden spinner.
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.alarm_push)));
        IpcAlarmPushSettingActivity push = follow(hub, IpcAlarmPushSettingActivity.class).get();
        waitUntil(() -> switches(push.findViewById(R.id.notice_list_container)).size() == 2);
        return push;
    }

    private static AudioSettingActivity openAudio(DeviceSettingsActivity hub) {
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.audio_settings)));
        AudioSettingActivity audio = follow(hub, AudioSettingActivity.class).get();
        waitUntil(() -> !audio.findViewById(R.id.wait_spin_view).isShown());
        // One more settle after the spinner hides lets pending main-thread work run before the
        // prompt switch is read.
        settle();
        return audio;
    }
}
