/*
 * Opens an NVR channel and a two-lens gun-ball camera from the device list under Robolectric and
 * drives their control bars. It checks player state, the stored stream choice, PTZ moves, talk,
 * saves, playback intents and the Files tab afterwards. Players are read straight from the
 * activity's private fields with ReflectionHelpers. waitFor then waits on them by idling the
 * looper in 100 ms steps until a condition holds or 30 s of wall time pass. homeWith grants the
 * audio and media permissions up front, so the live views opened later find them already held.
 */
package com.quarotec.androidp2pclientwithlt.live_player;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.R;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.P2pRealplayGunBallActivity;
import com.quarotec.androidp2pclientwithlt.live_player.nvr.P2pRealplayActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.LTSDCardPlaybackD40Fragment;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NvrGunBallLiveViewTest {

    /** Logs in, switches on a camera of kind, binds it and opens the home on its device list. */
    private static HomeActivity homeWith(String kind, String name) {
        // Login, switch-on, binding and permission grants all come before HomeActivity is built
        // from the login intent.
        Intent intent = HomeTestSupport.loginWithDevices();
        CloudPlatform.switchOnCamera(kind, name);
        HomeTestSupport.bind(name);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Three seconds of virtual time let the device list's delayed work run before the caller
        // lays it out.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return home;
    }

    /** Idles the main looper until condition holds (the stand-ins answer from their own threads, slower on a busy machine). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, 30 s from the call. Each round advances the looper 100
        // ms of virtual time, checks the condition, then sleeps 20 ms of real time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The check comes before the deadline test, so a condition that already holds returns
            // at once. An exception thrown by the condition propagates to the test.
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The thumbnail of channel i in an NVR row: even channels on the first line, odd on the second. */
    private static View channel(View row, int i) {
        LinearLayout line = row.findViewById(i % 2 == 0 ? R.id.fix_channel_line1 : R.id.fix_channel_line2);
        return line.getChildAt(i / 2).findViewById(R.id.channel_shotScreenShow);
    }

    /** Presses and releases the PTZ circle at (x, y) of its size. */
    private static void pressPtz(View circle, float x, float y) throws Exception {
        // Uses real uptime timestamps with UP 50 ms after DOWN, at the same point given in the
        // circle's own coordinates.
        long t = SystemClock.uptimeMillis();
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a button of the live view's control bar (an ImgButton takes its clicks from touches). */
    public static void tap(View button) {
        // Every button passed here must have a root_view child. The touch goes to that child at
        // (1, 1), and the looper is idled afterwards.
        View root = button.findViewById(R.id.root_view);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The toolbar's full-screen button turns the screen; the full-screen minimize button turns it back. */
    static void fullScreenAndBack(ActivityController<? extends android.app.Activity> controller) {
        android.app.Activity live = controller.get();
        // Each orientation request is followed by a qualifier switch and configurationChange, so
        // the activity really receives the new configuration.
        live.findViewById(R.id.main_toolbar_iv_right).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // In landscape, fullscreen_toolbar must be shown. Back in portrait, main_toolbar_iv_right
        // must be shown again, and the qualifiers stay at +port.
        assertTrue(live.findViewById(R.id.fullscreen_toolbar).isShown());
        live.findViewById(R.id.fullscreen_minimize).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertTrue(live.findViewById(R.id.main_toolbar_iv_right).isShown());
    }

    /** The pictures and recordings the app saved in its album. */
    static File[] saved() {
        // Lists only plain files, so any directories under the album are left out of the counts
        // compared with the Files list.
        return new File(ExtraFunc.DCIM_VIDEO).listFiles(File::isFile);
    }

    private static String iotIdOf(String deviceName) {
        // Index 2 of what camera returns is used as the iotId. Channels and lenses are looked up
        // by their own device names.
        return CloudPlatform.camera(deviceName)[2];
    }

    @Test
    public void nvrChannelPlaysWithItsControlsAndItsPicturesShowInFiles() throws Exception {
        HomeActivity home = homeWith(CloudPlatform.KIND_NVR, "NVR1");
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        HomeTestSupport.layOut(list);
        View row = list.getChildAt(0);
        // The row's position label must read exactly NVR1| before its channels are used.
        assertEquals("NVR1|", HomeTestSupport.textOf(row.findViewById(R.id.tv_devicePosition)));

        // the third channel's thumbnail opens the live view on that channel
        channel(row, 2).performClick();
        Intent open = HomeTestSupport.nextScreen(home);
        assertEquals(P2pRealplayActivity.class.getName(), open.getComponent().getClassName());
        // The third thumbnail, index 2, must arrive as ARG_PLAY_CHANNEL 2. The -1 default makes a
        // missing extra fail.
        assertEquals(2, open.getIntExtra("ARG_PLAY_CHANNEL", -1));
        ActivityController<P2pRealplayActivity> controller = Robolectric.buildActivity(P2pRealplayActivity.class, open).setup();
        P2pRealplayActivity live = controller.get();
        // mChannels is private. Its first entry is the shown channel, whose player, mPlayStream
        // and mRecHandle the checks below read directly.
        P2pRealplayActivity.PlayChannel shown = ReflectionHelpers.<List<P2pRealplayActivity.PlayChannel>>getField(live, "mChannels").get(0);
        assertEquals(iotIdOf("NVR1003"), shown.playUid);
        // The controls are driven only after the player reports STATE_READY.
        waitFor(() -> shown.player.getPlayerState() == LVPlayerState.STATE_READY);

        // sound off and on
        boolean muted = shown.player.isMute();
        tap(live.findViewById(R.id.id_portrait_ctrl_btn2));
        assertEquals(!muted, shown.player.isMute());
        tap(live.findViewById(R.id.id_portrait_ctrl_btn2));
        assertEquals(muted, shown.player.isMute());

        // quality: the NVR has two streams, so the channel plays the other one
        int stream = shown.mPlayStream;
        tap(live.findViewById(R.id.id_portrait_ctrl_btn3));
        // With stream 0 or 1, 1 - stream gives the other one, for example 0 becomes 1. The player
        // must then reach STATE_READY again.
        assertEquals(1 - stream, shown.mPlayStream);
        waitFor(() -> shown.player.getPlayerState() == LVPlayerState.STATE_READY);

        // PTZ: the left arrow turns the channel's camera left
        View circle = live.findViewById(R.id.ptz_direction_circle);
        pressPtz(circle, circle.getWidth() / 6f, circle.getHeight() / 2f);
        // Only NVR1003's pan must go negative. NVR1004 must stay at {0, 0}, which shows the move
        // reaches the shown channel's device alone.
        waitFor(() -> CloudPlatform.ptzOf(iotIdOf("NVR1003"))[0] < 0);
        assertArrayEquals(new int[]{0, 0}, CloudPlatform.ptzOf(iotIdOf("NVR1004")));

        // full screen and back
        fullScreenAndBack(controller);

        // talk
        live.findViewById(R.id.id_portrait_ctrl_btn11).performClick();
        // The first click must show rlSpeech, and the second click on the same button must hide
        // it.
        assertTrue(live.findViewById(R.id.rlSpeech).isShown());
        waitFor(() -> "\u6309\u4f4f\u5bf9\u8bb2".equals(((TextView) live.findViewById(R.id.tv_content_switch)).getText().toString())); // "hold to talk": the talk is ready
        live.findViewById(R.id.id_portrait_ctrl_btn11).performClick();
        assertFalse(live.findViewById(R.id.rlSpeech).isShown());

        // a snapshot and a recording
        tap(live.findViewById(R.id.id_portrait_ctrl_btn0));
        tap(live.findViewById(R.id.id_portrait_ctrl_btn1));
        // mRecHandle is true while recording and false again after the second tap.
        assertTrue(shown.mRecHandle);
        tap(live.findViewById(R.id.id_portrait_ctrl_btn1));
        assertFalse(shown.mRecHandle);

        // playback of the channel
        tap(live.findViewById(R.id.id_portrait_ctrl_btn12));
        Intent playback = HomeTestSupport.nextScreen(live);
        assertEquals(VideoPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(iotIdOf("NVR1003"), playback.getStringExtra("ARG_SERIAL_ID"));
        // without cloud info (the channel's is null) the playback opens on the SD card's recordings
        VideoPlayBackActivity pb = Robolectric.buildActivity(VideoPlayBackActivity.class, playback).setup().get();
        // The fragment is looked up in fl_playback_container right after setup, with no idle in
        // between.
        assertTrue(pb.getSupportFragmentManager().findFragmentById(R.id.fl_playback_container) instanceof LTSDCardPlaybackD40Fragment);

        // leaving stops the stream
        controller.pause().stop();
        assertEquals(LVPlayerState.STATE_IDLE, shown.player.getPlayerState());
        controller.destroy();

        // the snapshot and the recording are in the Files tab
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ListView files = HomeTestSupport.page(home, HistoryFileFragment.class).findViewById(R.id.lv_record_files);
        // Waits until the list's count equals the number of album files and at least one exists.
        // The album is listed again on every round.
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == saved().length && saved().length >= 1);
    }

    @Test
    public void gunBallPlaysBothLensesWithItsControls() throws Exception {
        HomeActivity home = homeWith(CloudPlatform.KIND_GUN_BALL, "GB1");
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        HomeTestSupport.layOut(list);
        // The gun-ball row is opened through item_root and must start its own activity class, not
        // the NVR one.
        list.getChildAt(0).findViewById(R.id.item_root).performClick();
        Intent open = HomeTestSupport.nextScreen(home);
        assertEquals(P2pRealplayGunBallActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<P2pRealplayGunBallActivity> controller = Robolectric.buildActivity(P2pRealplayGunBallActivity.class, open).setup();
        P2pRealplayGunBallActivity live = controller.get();

        // the tracking lens and the wide-angle lens play side by side
        LVLivePlayer tracking = ReflectionHelpers.<P2pRealplayGunBallActivity.PlayChannel>getField(live, "chn0").player;
        LVLivePlayer wide = ReflectionHelpers.<P2pRealplayGunBallActivity.PlayChannel>getField(live, "chn1").player;
        waitFor(() -> tracking.getPlayerState() == LVPlayerState.STATE_READY && wide.getPlayerState() == LVPlayerState.STATE_READY);

        // sound off and on
        boolean muted = tracking.isMute();
        // After one tap only the tracking player's mute state is checked.
        tap(live.findViewById(R.id.id_portrait_ctrl_btn2));
        assertEquals(!muted, tracking.isMute());

        // PTZ: the control bar's PTZ button opens the wheel; its left arrow turns the tracking lens left
        tap(live.findViewById(R.id.id_portrait_ctrl_btn4));
        // The wheel is searched for inside center_ptz_area, which the PTZ button must have shown.
        // GB1001's pan must then go negative.
        View circle = live.findViewById(R.id.center_ptz_area).findViewById(R.id.ptz_direction_circle);
        assertTrue(circle.isShown());
        pressPtz(circle, circle.getWidth() / 6f, circle.getHeight() / 2f);
        waitFor(() -> CloudPlatform.ptzOf(iotIdOf("GB1001"))[0] < 0);
        // The wheel is closed before the quality tap.
        live.findViewById(R.id.iv_ptz_close).performClick();

        // quality of both lenses
        Boolean stream = PreferencesStore.getVideoStream(live, iotIdOf("GB1001"));
        tap(live.findViewById(R.id.id_portrait_ctrl_btn3));
        assertNotEquals(stream, PreferencesStore.getVideoStream(live, iotIdOf("GB1001")));
        assertNotEquals(stream, PreferencesStore.getVideoStream(live, iotIdOf("GB1002")));

        fullScreenAndBack(controller);

        // talk
        live.findViewById(R.id.id_portrait_ctrl_btn11).performClick();
        assertTrue(live.findViewById(R.id.rlSpeech).isShown());
        // A second click closes talk here, without waiting for it to be ready.
        live.findViewById(R.id.id_portrait_ctrl_btn11).performClick();

        // snapshot and recording
        tap(live.findViewById(R.id.id_portrait_ctrl_btn0));
        // Recording is started and stopped at once. The Files check at the end counts these saves
        // along with the snapshot.
        tap(live.findViewById(R.id.id_portrait_ctrl_btn1));
        tap(live.findViewById(R.id.id_portrait_ctrl_btn1));

        // playback: the SD-card playback of both lenses together
        tap(live.findViewById(R.id.id_portrait_ctrl_btn12));
        Intent playback = HomeTestSupport.nextScreen(live);
        assertEquals(VideoPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        // Playback carries both devices, GB1001 as ARG_SERIAL_ID and GB1002 as ARG_SERIAL_ID_GUN,
        // with ARG_GUN_BALL true. The false default makes a missing flag fail.
        assertEquals(iotIdOf("GB1001"), playback.getStringExtra("ARG_SERIAL_ID"));
        assertEquals(iotIdOf("GB1002"), playback.getStringExtra("ARG_SERIAL_ID_GUN"));
        assertTrue(playback.getBooleanExtra("ARG_GUN_BALL", false));

        controller.pause().stop();
        // Stop must leave both lenses' players at STATE_IDLE.
        assertEquals(LVPlayerState.STATE_IDLE, tracking.getPlayerState());
        assertEquals(LVPlayerState.STATE_IDLE, wide.getPlayerState());
        controller.destroy();

        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ListView files = HomeTestSupport.page(home, HistoryFileFragment.class).findViewById(R.id.lv_record_files);
        // The same wait as for the NVR: the Files list must match the album's file count, with at
        // least one file.
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == saved().length && saved().length >= 1);
    }
}
