/*
 * Runs an IPC's image and PTZ settings screens against a camera bound as SET-IPC-1 before each
 * test. Most tests build a hub with hub(iotId, NAME) and then either follow a row tap from it or
 * open the screen directly with the extras it reads. They change one value, end the screen, and
 * open a new instance to see the value read back. The gun-ball test instead switches on its own
 * camera, finds it on the home list, and drives linkage calibration while reading the PTZ state
 * from CloudPlatform.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.Intent;
import android.widget.ImageView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set.IRCutSettingIPCActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.osd_set.OSDSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.power_manager.PowerSetActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set.PtzCorrectActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.new_module.textview.LivePlayerView;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set.PtzDirectionActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import java.util.List;
import com.quarotec.androidp2pclientwithlt.deviceSettings.rotation_direction_set.SelectListActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.rtmp_set.RtmpSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.video_acquisition_set.VideoAcquisitionActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image and PTZ settings of an IPC, each read from the camera and written back. */
@RunWith(RobolectricTestRunner.class)
public class ImageAndPtzSettingsTest {
    private static final String NAME = "SET-IPC-1";
    /**
     * Set by bindCamera before each test and passed as the uid and serial id extras.
     */
    private String iotId;

    @Before
    public void bindCamera() {
        iotId = SettingsTestSupport.bindCamera(CloudPlatform.KIND_IPC, NAME);
    }

    @Test
    public void videoAcquisitionNightFaceModeIsKeptByTheCamera() {
        // The hub controller is built but its result is not used; the acquisition screen is opened
        // directly with extras.
        hub(iotId, NAME);
        Intent extras = new Intent();
        extras.putExtra("ARG_DEV_TYPE", 0);
        extras.putExtra("ARG_UID", iotId);
        extras.putExtra("ARG_PLAY_CHANNEL", 0);
        extras.putExtra("ARG_SERIAL_ID", iotId);
        ActivityController<VideoAcquisitionActivity> c = open(VideoAcquisitionActivity.class, extras);
        SwitchButton nightFace = switches(c.get().findViewById(R.id.id_settings_group_content)).get(0);
        // The starting state is remembered, not asserted, so the test needs only that the value
        // flips.
        boolean before = nightFace.isChecked();
        flip(nightFace);
        settle();
        // Pausing, stopping and destroying the controller makes the next open a new activity.
        c.pause().stop().destroy();

        c = open(VideoAcquisitionActivity.class, extras);
        nightFace = switches(c.get().findViewById(R.id.id_settings_group_content)).get(0);
        assertNotEquals(before, nightFace.isChecked());
    }

    @Test
    public void videoDirectionChosenOnItsPageIsWhatTheHubReadsNextTime() {
        DeviceSettingsActivity hub = hub(iotId, NAME).get();
        clickRow(hub.getWindow().getDecorView(), hub.getString(R.string.video_direction));
        ActivityController<SelectListActivity> page = follow(hub, SelectListActivity.class);
        // The test expects item3 to come back from the hub as ARG_POSITION 2 the next time the row
        // is tapped.
        page.get().findViewById(R.id.item3).performClick();
        waitUntil(() -> page.get().isFinishing());

        DeviceSettingsActivity again = hub(iotId, NAME).get();
        clickRow(again.getWindow().getDecorView(), again.getString(R.string.video_direction));
        // The row tap starts the page; the position the hub puts in the extras is what it read
        // from the camera.
        Intent next = HomeTestSupport.nextScreen(again);
        assertEquals(2, next.getIntExtra("ARG_POSITION", -1));
    }

    @Test
    public void osdTitleIsSavedAndAnEmptyTitleIsRefused() {
        DeviceSettingsActivity hub = hub(iotId, NAME).get();
        clickRow(hub.getWindow().getDecorView(), hub.getString(R.string.video_osd));
        ActivityController<OSDSettingsActivity> page = follow(hub, OSDSettingsActivity.class);
        SjLineEdit title = page.get().findViewById(R.id.le_osd_title);
        // A title of two spaces counts as empty, and OK leaves the screen open.
        title.getInputEdit().setText("  ");
        page.get().findViewById(R.id.btn_ok).performClick();
        settle();
        assertFalse(page.get().isFinishing());

        title.getInputEdit().setText("Gate");
        page.get().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> page.get().isFinishing());

        clickRow(hub.getWindow().getDecorView(), hub.getString(R.string.video_osd));
        ActivityController<OSDSettingsActivity> reopened = follow(hub, OSDSettingsActivity.class);
        // The reopened title loads later, so it is polled until it reads Gate.
        waitUntil(() -> "Gate".equals(((SjLineEdit) reopened.get().findViewById(R.id.le_osd_title)).getInputString()));
    }

    @Test
    public void irCutLightModeIsKeptByTheCamera() {
        hub(iotId, NAME);
        Intent extras = new Intent();
        extras.putExtra("ARG_LAN_OR_P2P", 0);
        extras.putExtra("ARG_SERIAL_ID", iotId);
        extras.putExtra("ARG_PLAY_CHANNEL", 0);
        extras.putExtra("ARG_NORMALLY_OPEN_CLOSE", true);
        ActivityController<IRCutSettingIPCActivity> page = open(IRCutSettingIPCActivity.class, extras);
        // Normally-closed is chosen and saved; the new instance marks it with the lamplight_select
        // background.
        page.get().findViewById(R.id.ll_light_normally_close).performClick();
        page.get().findViewById(R.id.btn_save).performClick();
        settle();
        page.pause().stop().destroy();

        ActivityController<IRCutSettingIPCActivity> again = open(IRCutSettingIPCActivity.class, extras);
        ImageView normallyClosed = again.get().findViewById(R.id.iv_normally_close);
        assertEquals(R.drawable.lamplight_select, shadowOf(normallyClosed.getBackground()).getCreatedFromResId());
    }

    @Test
    public void powerSavingModeIsKeptByTheCamera() {
        hub(iotId, NAME);
        Intent extras = new Intent();
        extras.putExtra("ARG_SERIAL_ID", iotId);
        extras.putExtra("ARG_PLAY_CHANNEL", 0);
        ActivityController<PowerSetActivity> page = open(PowerSetActivity.class, extras);
        waitUntil(() -> true);
        SwitchButton superPower = switches(page.get().getWindow().getDecorView()).get(0);
        assertFalse(superPower.isChecked());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        flip(superPower);
        // Flipping the power-saving switch is enough to end the screen; no save button is pressed.
        waitUntil(() -> page.get().isFinishing());

        ActivityController<PowerSetActivity> again = open(PowerSetActivity.class, extras);
        assertTrue(switches(again.get().getWindow().getDecorView()).get(0).isChecked());
    }

    @Test
    public void ptzDirectionIsKeptByTheCamera() {
        hub(iotId, NAME);
        CommonDevice device = new CommonDevice();
        device.setIotId(iotId);
        device.setChannelNumber(1);
        Intent extras = new Intent();
        extras.putExtra("device", device);
        extras.putExtra("ARG_GUN_BALL", false);
        extras.putExtra("ARG_LAN_OR_P2P", 0);
        ActivityController<PtzDirectionActivity> page = open(PtzDirectionActivity.class, extras);
        List<SwitchButton> sw = switches(page.get().findViewById(R.id.id_settings_group_content));
        // Index 1 starts off; the reopened screen has index 0 still off and index 1 on.
        assertFalse(sw.get(1).isChecked());
        flip(sw.get(1));
        settle();
        page.pause().stop().destroy();

        ActivityController<PtzDirectionActivity> again = open(PtzDirectionActivity.class, extras);
        sw = switches(again.get().findViewById(R.id.id_settings_group_content));
        assertFalse(sw.get(0).isChecked());
        assertTrue(sw.get(1).isChecked());
    }

    @Test
    public void gunBallLinkageCalibrationPlaysBothLensesAndTurnsTheBall() {
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_GUN_BALL, "SET-GB-1");
        HomeActivity home = homeWithBoundCamera("SET-GB-1");
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        HomeTestSupport.layOut(list);
        int row = 0;
        // The list is laid out first so its rows exist; the scan stops at the first row whose text
        // contains SET-GB-1.
        while (!HomeTestSupport.textOf(list.getChildAt(row)).contains("SET-GB-1")) {
            row++;
        }
        choose(openMenu(home, row), home.getString(R.string.setting));
        DeviceSettingsActivity hub = follow(home, DeviceSettingsActivity.class).get();
        // The hub is ready once the static mSettingCtrl is set and reports isAllReady.
        waitUntil(() -> DeviceSettingsActivity.mSettingCtrl != null && DeviceSettingsActivity.mSettingCtrl.isAllReady());
        settle();
        expandOther(hub);
        tap(row(hub, R.id.id_settings_group_content, hub.getString(R.string.ptz_direction)));
        PtzDirectionActivity direction = follow(hub, PtzDirectionActivity.class).get();
        clickRow(direction.getWindow().getDecorView(), "\u8054\u52a8\u6821\u6b63"); // linkage calibration
        PtzCorrectActivity correct = follow(direction, PtzCorrectActivity.class).get();
        LivePlayerView gun = correct.findViewById(R.id.lpGun), ball = correct.findViewById(R.id.lpBall);
        // Both lenses' players must be STATE_READY before the direction control is pressed.
        waitUntil(() -> gun.getPlayer().getPlayerState() == LVPlayerState.STATE_READY
                && ball.getPlayer().getPlayerState() == LVPlayerState.STATE_READY);

        correct.findViewById(R.id.btnReset).performClick();
        String gunBall = CloudPlatform.camera("SET-GB-1001")[2]; // the tracking lens, whose head the PTZ turns
        View up = correct.findViewById(R.id.ivLinkCorrect2);
        long t = SystemClock.uptimeMillis();
        up.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A half-second press on ivLinkCorrect2: DOWN at t, then UP with event time t + 500.
        up.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        // The turn shows as a negative second value in that lens's PTZ state on the platform.
        waitUntil(() -> CloudPlatform.ptzOf(gunBall)[1] < 0);
        correct.findViewById(R.id.btnConfirm).performClick();
        assertTrue(toasted("\u6821\u51c6\u5b8c\u6210!")); // calibration done
        // The toolbar's left icon closes the calibration screen.
        correct.findViewById(R.id.main_toolbar_iv_left).performClick();
        assertTrue(correct.isFinishing());
    }

    @Test
    public void rtmpPushNeedsItsServerAndIsKeptByTheCamera() {
        hub(iotId, NAME);
        ActivityController<RtmpSettingActivity> page = open(RtmpSettingActivity.class, new Intent());
        loaded(page.get());
        SwitchButton enable = page.get().findViewById(R.id.sb_enable);
        // RTMP starts off; turning it on with no server entered leaves the screen open after OK.
        assertFalse(enable.isChecked());
        flip(enable);
        page.get().findViewById(R.id.btn_ok).performClick();
        settle();
        assertFalse(page.get().isFinishing());

        ((SjLineEdit) page.get().findViewById(R.id.le_server)).getInputEdit().setText("192.168.1.20");
        ((SjLineEdit) page.get().findViewById(R.id.le_app_name)).getInputEdit().setText("live");
        ((SjLineEdit) page.get().findViewById(R.id.le_stream_id)).getInputEdit().setText("gate");
        // With server, app name and stream id filled in, OK finishes the screen; on reopening only
        // the switch, server and stream id are checked.
        page.get().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> page.get().isFinishing());

        ActivityController<RtmpSettingActivity> again = open(RtmpSettingActivity.class, new Intent());
        loaded(again.get());
        assertTrue(((SwitchButton) again.get().findViewById(R.id.sb_enable)).isChecked());
        assertEquals("192.168.1.20", ((SjLineEdit) again.get().findViewById(R.id.le_server)).getInputString());
        assertEquals("gate", ((SjLineEdit) again.get().findViewById(R.id.le_stream_id)).getInputString());
    }
}
