/*
 * Opens a camera's live view from the first row of a logged-in home screen under Robolectric, then
 * checks that it plays, that its controls act, what they save and which screens they start. The
 * helpers form a chain. home binds a camera of a given kind and builds the home. tapRow clicks the
 * row and returns the intent it started. play alternates real sleeps with main-looper idling so
 * that work on other threads can post back. shot renders the window at a fixed 1080 x 1920, and
 * picture and colours reduce a view's area to a count of distinct colours. Each test uses its own
 * camera name, and a count above five is read as a drawn picture rather than a blank view.
 */
package com.quarotec.androidp2pclientwithlt.live_player;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ipc.P2pIPCRealplayActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ipc_d40.P2pIPCRealplayDfourZeroActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.shadows.MediaStoreStandIn;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view of a single camera (IPC, dual-lens D40, 4G), opened from its row in the device list. */
@RunWith(RobolectricTestRunner.class)
public class IpcLiveViewTest {

    /** The home screen, logged in with camera name of kind switched on and bound. */
    public static HomeActivity home(String kind, String name) {
        // Login, switch-on and binding all happen before HomeActivity is built, and the activity
        // is set up from that login intent.
        Intent homeIntent = HomeTestSupport.loginWithDevices();
        CloudPlatform.switchOnCamera(kind, name);
        HomeTestSupport.bind(name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        // Advances the main looper by three seconds of virtual time, so the posts and delayed
        // tasks due in that window run before the caller looks at the list.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return home;
    }

    /** Taps the first row of the device list; answers the screen it starts. */
    public static Intent tapRow(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // needs this call first.
        HomeTestSupport.layOut(list);
        list.getChildAt(0).findViewById(R.id.item_root).performClick();
        ShadowLooper.idleMainLooper();
        // nextScreen gives back the intent the click started. The caller builds that activity
        // itself, so nothing of the next screen runs here.
        return HomeTestSupport.nextScreen(home);
    }

    /** Lets the stand-in player's threads run for ms, idling their answers in. */
    public static void play(long ms) throws InterruptedException {
        // Works in 100 ms steps: a real sleep lets other threads progress, then the looper is
        // advanced by the same 100 ms so their posts run. For ms = 1500 that is 15 steps, and a
        // value that is not a multiple of 100 rounds up, so 250 gives three steps.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** What the activity's window shows, 1080 x 1920, saved under target/shots-test. */
    public static Bitmap shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        // Forcing an exact measure and layout makes every shot, and every position later read with
        // getLocationInWindow, refer to the same 1080 x 1920 frame.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The result of mkdirs is not checked, and an existing directory is fine. The PNG
        // overwrites any earlier shot of the same name, and try-with-resources closes the stream
        // even if compress throws.
        new File("target/shots-test").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/shots-test/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return b;
    }

    /** The pixels of view's area in the window's picture b. */
    public static int[] picture(Bitmap b, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Width and height are clipped to what fits in the bitmap from the view's corner, so a
        // view running past the right or bottom edge yields only its inside part. For example, a
        // 400-wide view at x = 900 gives w = 180.
        int w = Math.min(view.getWidth(), b.getWidth() - at[0]);
        int h = Math.min(view.getHeight(), b.getHeight() - at[1]);
        int[] px = new int[w * h];
        // The stride equals w, so the array holds the clipped area row after row with no gaps.
        b.getPixels(px, 0, w, at[0], at[1], w, h);
        return px;
    }

    public static int[] picture(Bitmap b) {
        // Copies the whole bitmap row by row, with the stride equal to its width.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    /**
     * Counts distinct ARGB values. An empty array gives 0 and a one-colour fill gives 1, so both
     * fail the tests' check of more than 5.
     */
    public static int colours(int[] px) {
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int p : px) {
            seen.add(p);
        }
        return seen.size();
    }

    static void touch(View v, int action, float x, float y) {
        // downTime, eventTime and metaState are all 0. The event goes straight to v, so x and y
        // are in v's own coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps v: the app's ImgButtons click from their inner view's touch, other views click. */
    public static void tap(Activity a, int id) {
        // Both branches end with a looper idle, so the work a click posts has run before the
        // caller checks its effect.
        View v = a.findViewById(id);
        if (v instanceof ImgButton) {
            View inner = v.findViewById(R.id.root_view);
            // DOWN then UP at (1, 1) lands inside the inner view's top-left corner whatever its
            // size.
            touch(inner, MotionEvent.ACTION_DOWN, 1, 1);
            touch(inner, MotionEvent.ACTION_UP, 1, 1);
        } else {
            v.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    static int drawableRes(View button) {
        // Compares icons by the resource id the drawable was created from, read through its
        // shadow, not by pixels. The cast needs imgbtn_image to be an ImageView.
        return shadowOf(((ImageView) button.findViewById(R.id.imgbtn_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ipcLiveViewPlaysTurnsSnapsRecordsAndLeadsOn() throws Exception {
        HomeActivity home = home(CloudPlatform.KIND_IPC, "Hall");
        // Index 2 of camera("Hall") is the iotId that the PTZ, preference and playback checks
        // below are keyed on.
        String iotId = CloudPlatform.camera("Hall")[2];
        Intent live = tapRow(home);
        assertEquals(P2pIPCRealplayActivity.class.getName(), live.getComponent().getClassName());
        // The controller is kept because the full-screen step needs configurationChange and the
        // end needs pause, stop and destroy.
        ActivityController<P2pIPCRealplayActivity> c = Robolectric.buildActivity(P2pIPCRealplayActivity.class, live).setup();
        P2pIPCRealplayActivity a = c.get();
        // 1.5 s of sleeps and idles lets the first frames reach render_view0 before the first
        // shot.
        play(1500);

        // the camera's picture shows in the play window
        View screen = a.findViewById(R.id.render_view0);
        int[] before = picture(shot(a, "ipc-1-live"), screen);
        assertTrue("a picture, not a blank view", colours(before) > 5);

        // the PTZ arrow left turns the camera, and the picture follows it
        View wheel = a.findViewById(R.id.ptz_direction_circle);
        assertTrue(wheel.isShown());
        // One sixth of the width at half the height is in the wheel's left part; on a 600-pixel
        // wheel that is x = 100, y = 300.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 6f, wheel.getHeight() / 2f);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() / 6f, wheel.getHeight() / 2f);
        play(800);
        // A negative first element of ptzOf is read as a turn to the left.
        assertTrue(CloudPlatform.ptzOf(iotId)[0] < 0);
        int[] turned = picture(shot(a, "ipc-2-ptz-left"), screen);
        // The shot after the turn must differ from the earlier one in at least one pixel.
        assertFalse(java.util.Arrays.equals(before, turned));

        // sound off and on
        View audio = a.findViewById(R.id.btn_audio);
        tap(a, R.id.btn_audio);
        // The icon is read after the first tap and again after the second, so the check holds
        // whichever sound state the view starts in.
        int first = drawableRes(audio);
        tap(a, R.id.btn_audio);
        assertNotEquals(first, drawableRes(audio));

        // quality: the other stream, kept for this camera
        Boolean stream = PreferencesStore.getVideoStream(a, iotId);
        tap(a, R.id.btn_stream_switch);
        play(500);
        assertNotEquals(stream, PreferencesStore.getVideoStream(a, iotId));
        assertTrue(colours(picture(shot(a, "ipc-3-quality"), screen)) > 5);

        // full screen and back
        tap(a, R.id.main_toolbar_iv_right);
        // A requested orientation does not by itself give the activity a new configuration here.
        // So the qualifiers are set to land and configurationChange delivers them, as a rotation
        // would.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        play(500);
        shot(a, "ipc-4-full-screen");
        tap(a, R.id.main_toolbar_iv_left);
        // In landscape, main_toolbar_iv_left must only request portrait, and the activity must
        // stay open.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        play(500);

        // a snapshot and a recording land in the album that the Files tab shows
        Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        tap(a, R.id.btn_snap);
        tap(a, R.id.btn_record);
        // About five seconds pass between starting and stopping the recording, and the .mp4 must
        // end up non-empty.
        play(5200);
        tap(a, R.id.btn_record);
        // Only plain files are listed, then sorted by path. The next checks expect exactly two:
        // the .jpg first and the .mp4 second.
        File[] album = new File(ExtraFunc.DCIM_VIDEO).listFiles(File::isFile);
        java.util.Arrays.sort(album);
        assertEquals(2, album.length);
        assertTrue(album[0].getName().endsWith(".jpg") && album[1].getName().endsWith(".mp4") && album[1].length() > 0);
        // The saved snapshot is decoded from disk and must itself show more than five colours.
        android.graphics.Bitmap snap = android.graphics.BitmapFactory.decodeFile(album[0].getPath());
        assertTrue("the snapshot holds the camera's picture", colours(picture(snap)) > 5);

        // the alarm list, the cloud storage offer (not bought) and playback
        tap(a, R.id.btn_msg);
        // Each tap only starts a screen, and nextScreen takes its intent, so the live view remains
        // the activity that receives the next tap.
        assertEquals(AlarmListActivity.class.getName(), HomeTestSupport.nextScreen(a).getComponent().getClassName());
        // With cloud storage not bought, tv_cloud_type must read the inactivated string.
        assertEquals(a.getString(R.string.dev_cloud_inactivated), ((TextView) a.findViewById(R.id.tv_cloud_type)).getText().toString());
        tap(a, R.id.ll_cloud_remind);
        assertEquals(CloudStorageActivity.class.getName(), HomeTestSupport.nextScreen(a).getComponent().getClassName());
        tap(a, R.id.btn_playback);
        Intent playback = HomeTestSupport.nextScreen(a);
        assertEquals(VideoPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        // Playback receives the same iotId under ARG_SERIAL_ID.
        assertEquals(iotId, playback.getStringExtra("ARG_SERIAL_ID"));

        // The live view is fully torn down before the home's tabs are switched.
        c.pause().stop().destroy();
        // in the GW build the Messages tab asks the files page to load; then the Files tab shows it
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ListView files = HomeTestSupport.page(home, HistoryFileFragment.class).findViewById(R.id.lv_record_files);
        // Polls at most 100 times, each with a 20 ms sleep and an idle, about 2 s in all, and
        // stops once both files are listed. The assertion after the loop reports the count if that
        // never happens.
        for (int i = 0; i < 100 && files.getAdapter().getCount() != 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, files.getAdapter().getCount());
    }

    @Test
    public void aDualLensCameraOpensItsOwnLiveViewThatPlays() throws Exception {
        // A D40 camera's row starts its own activity class. Its picture is checked against the
        // same render_view0 id and the same five-colour bar.
        HomeActivity home = home(CloudPlatform.KIND_D40, "Yard");
        Intent live = tapRow(home);
        assertEquals(P2pIPCRealplayDfourZeroActivity.class.getName(), live.getComponent().getClassName());
        P2pIPCRealplayDfourZeroActivity a = Robolectric.buildActivity(P2pIPCRealplayDfourZeroActivity.class, live).setup().get();
        play(1500);
        assertTrue(colours(picture(shot(a, "d40-live"), a.findViewById(R.id.render_view0))) > 5);
    }

    @Test
    public void theLiveViewsControlsEachHaveTheirPlaceOnScreen() throws Exception {
        HomeActivity home = home(CloudPlatform.KIND_IPC, "Stairs");
        P2pIPCRealplayActivity a = Robolectric.buildActivity(P2pIPCRealplayActivity.class, tapRow(home)).setup().get();
        play(1500);
        // Called for its layout pass at 1080 x 1920. The bitmap is not used, but the bounds
        // checked below depend on that layout.
        shot(a, "ipc-5-controls");
        // a finger reaches each button and the PTZ wheel (a bar once gave its first button all its width, the others none)
        for (int id : new int[]{R.id.btn_snap, R.id.btn_record, R.id.btn_audio, R.id.btn_stream_switch, R.id.btn_playback,
                R.id.btn_msg, R.id.ptz_direction_circle}) {
            // Each control must be shown, have a non-zero size, and have both its top-left corner
            // and its far corner inside the frame. For example, a 200-wide button at x = 900
            // fails, because 1100 > 1080.
            View v = a.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(a.getResources().getResourceEntryName(id) + " on screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                    && at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= 1080 && at[1] + v.getHeight() <= 1920);
        }
        // a camera without a SIM card shows no data plan reminder
        assertFalse(a.findViewById(R.id.ll_flow_remind).isShown());
    }

    @Test
    public void talkSendsWhatThePhonesMicrophoneHearsToTheCamera() throws Exception {
        HomeActivity home = home(CloudPlatform.KIND_IPC, "Door");
        String iotId = CloudPlatform.camera("Door")[2];
        // the microphone hears a tone; a read fills the buffer in place and takes as long as it lasts, as AudioRecord's does
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int size, boolean blocking) {
                // Writes size bytes from the buffer's current position in a repeating pattern of
                // two 0x40 bytes then two -0x40 bytes, so i = 0..3 gives 0x40, 0x40, -0x40, -0x40.
                // Absolute put leaves the position where it was.
                for (int i = 0; i < size; i++) {
                    buffer.put(buffer.position() + i, (byte) (i % 4 < 2 ? 0x40 : -0x40));
                }
                try {
                    // Sleeping size / 16 ms makes a read take time in proportion to its length, so
                    // 3200 bytes take 200 ms. An interrupt returns 0 bytes read.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        // RECORD_AUDIO is granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        P2pIPCRealplayActivity a = Robolectric.buildActivity(P2pIPCRealplayActivity.class, tapRow(home)).setup().get();
        play(1000);
        // Opens the talk panel. The 1.5 s that follow let the talk come up before btnLiveTalk is
        // checked.
        a.findViewById(R.id.portrait_ctrl_talk).performClick();
        play(1500);
        View talk = a.findViewById(R.id.btnLiveTalk);
        assertTrue("the camera is ready to talk", talk.isShown() && talk.isEnabled());
        // The bytes heard before the button is held. They must be non-empty and all zero.
        byte[] idle = CloudPlatform.heardOf(iotId);
        // holding the button, the camera hears the tone; released, the app sends silence
        touch(talk, MotionEvent.ACTION_DOWN, 1, 1);
        play(1000);
        touch(talk, MotionEvent.ACTION_UP, 1, 1);
        play(500);
        byte[] heard = CloudPlatform.heardOf(iotId);
        int tone = 0;
        // Only bytes after idle.length are counted, so tone measures what arrived from the hold
        // onward, and more than 8000 matching bytes are needed.
        for (int i = idle.length; i < heard.length; i++) {
            tone += heard[i] == 0x40 || heard[i] == -0x40 ? 1 : 0;
        }
        assertTrue("the camera heard the tone: " + tone, tone > 8000);
        assertTrue("the button up, the camera hears silence", idle.length > 0);
        for (byte b : idle) {
            assertEquals(0, b);
        }
        // The last byte heard after release must be 0, which shows the stream went back to
        // silence.
        assertEquals(0, heard[heard.length - 1]);
        // closing the talk panel ends it: the camera hears no more
        a.findViewById(R.id.iv_talk_gone).performClick();
        play(300);
        // The length read 300 ms after closing must equal the length read 500 ms later.
        int ended = CloudPlatform.heardOf(iotId).length;
        play(500);
        assertEquals(ended, CloudPlatform.heardOf(iotId).length);
    }
}
