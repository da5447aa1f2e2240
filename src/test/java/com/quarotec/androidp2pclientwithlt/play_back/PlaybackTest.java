/*
 * Robolectric tests that drive the playback screen, reached from the live view, from the device
 * list's cloud button and from the Messages tab. openPlayback starts Home with a camera of the
 * given name through the live-view test's helpers, reports an event for it, follows the row into
 * the live view and its playback button, and builds the screen that button launches. shown reads
 * whichever fragment sits in the playback container, and commonest counts pixels to tell a drawn
 * picture from a blank view. The tests switch between the SD-card and cloud tabs, check rendered
 * frames and drag the time bar. They also check that downloads reach the album and the Files tab.
 */
package com.quarotec.androidp2pclientwithlt.play_back;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.live_player.ipc.P2pIPCRealplayActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.LTSDCardPlaybackD40Fragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_cloud.LT_CloudPlaybackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.quarotec.androidp2pclientwithlt.live_player.IpcLiveViewTest.home;
import static com.quarotec.androidp2pclientwithlt.live_player.IpcLiveViewTest.picture;
import static com.quarotec.androidp2pclientwithlt.live_player.IpcLiveViewTest.play;
import static com.quarotec.androidp2pclientwithlt.live_player.IpcLiveViewTest.shot;
import static com.quarotec.androidp2pclientwithlt.live_player.IpcLiveViewTest.tap;
import static com.quarotec.androidp2pclientwithlt.live_player.IpcLiveViewTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Playback of what a camera recorded: its SD card, and the cloud, from the live view. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Returns a playback activity built from the intent the live view's playback button starts.
     * The class-name assertion stops the test early if the button opened some other screen.
     */
    static VideoPlayBackActivity openPlayback(String name) throws Exception {
        HomeActivity home = home(CloudPlatform.KIND_IPC, name);
        // Element 2 of the array CloudPlatform.camera answers is used as the device's iotId, here
        // and in the tests below.
        String iotId = CloudPlatform.camera(name)[2];
        CloudPlatform.getInstance().reportEvent(iotId, 1, 1, null);
        Intent live = tapRow(home);
        P2pIPCRealplayActivity a = Robolectric.buildActivity(P2pIPCRealplayActivity.class, live).setup().get();
        // Lets the live view run briefly through the shared play helper before its playback button
        // is tapped.
        play(500);
        tap(a, R.id.btn_playback);
        Intent playback = HomeTestSupport.nextScreen(a);
        assertEquals(VideoPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayBackActivity.class, playback).setup().get();
    }

    /**
     * Answers the fragment now in fl_playback_container, which the tab clicks swap, or null if
     * none is attached.
     */
    static Fragment shown(VideoPlayBackActivity p) {
        return p.getSupportFragmentManager().findFragmentById(R.id.fl_playback_container);
    }

    /** How many pixels show the commonest colour (most of a blank view shows its background). */
    static int commonest(int[] px) {
        java.util.Map<Integer, Integer> count = new java.util.HashMap<>();
        int most = 0;
        for (int c : px) {
            // merge returns the colour's updated count, so most always holds the highest count
            // seen so far. An empty array gives 0. Example: pixels {5,5,7} count 5 twice and 7
            // once, so the result is 2.
            most = Math.max(most, count.merge(c, 1, Integer::sum));
        }
        return most;
    }

    @Test
    public void sdCardPlaybackPlaysWhatTheCameraRecorded() throws Exception {
        VideoPlayBackActivity p = openPlayback("Hall");
        p.findViewById(R.id.tab_sd_card).performClick();
        // Gives the SD-card fragment time to load and start rendering before its type and frames
        // are checked.
        play(3000);
        assertTrue(shown(p) instanceof LTSDCardPlaybackD40Fragment);
        // the card's recording plays in the play window: a picture, not the blank view, and it moves on
        View screen = shown(p).getView().findViewById(R.id.render_view0);
        int[] first = picture(shot(p, "pb-1-card"), screen);
        // The commonest colour must cover under half the pixels. For example, of 10,000 captured
        // pixels at most 4,999 may share one colour, or the view counts as blank.
        assertTrue("a picture, not a blank view", commonest(first) < first.length / 2);
        play(1500);
        // A second capture after 1.5 s more of play must differ somewhere, so frames advance
        // rather than showing a still image.
        assertFalse("the recording plays on", Arrays.equals(first, picture(shot(p, "pb-1-card-later"), screen)));
        // the camera answers the day's records from its card: the alarm's minute
        String iotId = CloudPlatform.camera("Hall")[2];
        long now = System.currentTimeMillis() / 1000;
        // Queries the camera's QueryRecordList service over a window of one hour either side of
        // now, in seconds. The Gson-parsed answer must hold exactly one record.
        String answer = CloudPlatform.getInstance().invokeService(iotId,
                "{\"iotId\":\"" + iotId + "\",\"identifier\":\"QueryRecordList\",\"args\":{\"BeginTime\":" + (now - 3600) + ",\"EndTime\":" + (now + 3600) + "}}");
        VodRecordResp records = new com.google.gson.Gson().fromJson(answer, VodRecordResp.class);
        assertEquals(1, records.getVodRecordList().size());

        // dragging the time line to a moment of the recording plays from there
        ScalableTimebarView bar = p.findViewById(R.id.id_timebar);
        // BeginTime is in seconds. Times 1000 gives milliseconds, and 20 s more lands inside that
        // recording.
        long chosen = records.getVodRecordList().get(0).getBeginTime() * 1000 + 20_000;
        float x = bar.getWidth() / 2f;
        // Turns the gap between the bar's current time and the target into pixels, taking the
        // bar's full width to span six hours. Example: a width of 1,200 and a current time 30
        // minutes after chosen give 1,800,000 × 1,200 / 21,600,000 = 100 px, a drag to the right
        // that moves the cursor back 30 minutes.
        float dx = (bar.getCurrentTimeInMillisecond() - chosen) * bar.getWidth() / (6 * 3600_000f);
        // A down, move and up at rising event times, all from the bar's centre, form one drag
        // gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, 10, 0));
        play(3000);
        long at = bar.getCurrentTimeInMillisecond();
        // After 3 s of play the cursor must be past the chosen time but less than 8 s beyond it.
        // This shows playback began there and is running.
        assertTrue("plays from the chosen time, not " + (at - chosen), at > chosen && at < chosen + 8000);
    }

    @Test
    public void fromTheLiveViewTheCardsTimeLineStandsAtTheRecordAndRunsOn() throws Exception {
        // Taken before the camera is opened, so it falls at or just before the event that
        // openPlayback reports.
        long alarm = System.currentTimeMillis();
        VideoPlayBackActivity p = openPlayback("Gate");
        p.findViewById(R.id.tab_sd_card).performClick();
        play(3000);
        // the camera answers which minutes of the day it recorded: the cursor stands in the alarm's recording
        ScalableTimebarView bar = p.findViewById(R.id.id_timebar);
        long at = bar.getCurrentTimeInMillisecond();
        // Rounds five seconds before the alarm down to its whole minute, in milliseconds. Example:
        // an alarm at 12:00:03 gives 11:59:58, floored to 11:59:00. The cursor may then stand
        // anywhere from there to 55 s after the alarm.
        long minute = (alarm / 1000 - 5) / 60 * 60_000;
        assertTrue("at the record, not " + (at - minute), at >= minute && at <= alarm + 55_000);
        long t0 = System.currentTimeMillis();
        play(2000);
        long later = bar.getCurrentTimeInMillisecond();
        // Over play(2000) the cursor must advance at least one second, and no more than the real
        // time elapsed plus one second. So it follows playback rather than jumping.
        assertTrue("runs on as it plays, not " + (later - at), later - at >= 1000 && later - at <= System.currentTimeMillis() - t0 + 1000);
    }

    @Test
    public void cloudPlaybackWithoutBoughtStorage() throws Exception {
        VideoPlayBackActivity p = openPlayback("Porch");
        p.findViewById(R.id.tab_cloud).performClick();
        play(2000);
        assertTrue(shown(p) instanceof LT_CloudPlaybackFragment);
        // Only the fragment type is asserted for a camera without bought storage. The screenshot
        // is saved under pb-2-cloud.
        shot(p, "pb-2-cloud");
    }

    @Test
    public void aCloudClipAndARecordingOfTheCardDownloadedWhilePlayingBackAreListedInFiles() throws Exception {
        Intent homeIntent = HomeTestSupport.loginWithDevices();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "Shed");
        String iotId = HomeTestSupport.bind("Shed");
        // Storage is marked bought before the alarm, so the cloud tab has a clip to list.
        CloudPlatform.setCloudStorageBought(iotId, true);
        CloudPlatform.alarm("Shed", 2); // the camera records the alarm on its card and uploads the clip
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        play(2000);
        // Registers a content provider under the MediaStore authority and grants the media read
        // permissions before the downloads and the Files tab touch the album.
        Robolectric.setupContentProvider(com.quarotec.androidp2pclientwithlt.shadows.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        // the cloud button of the camera's row in the device list opens its cloud recordings
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.lv_deviceList);
        HomeTestSupport.layOut(list);
        // Clicks the first row's cloud button. Idling the main looper runs the click's posted work
        // before the next screen is read.
        list.getChildAt(0).findViewById(R.id.btn_cloud).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent pbi = HomeTestSupport.nextScreen(home);
        assertEquals(VideoPlayBackActivity.class.getName(), pbi.getComponent().getClassName());
        VideoPlayBackActivity p = Robolectric.buildActivity(VideoPlayBackActivity.class, pbi).setup().get();
        play(2000);
        assertTrue(shown(p) instanceof LT_CloudPlaybackFragment);
        androidx.recyclerview.widget.RecyclerView clips = shown(p).getView().findViewById(R.id.lv_cloud_files);
        HomeTestSupport.layOut(clips);
        // Exactly one clip row is expected, the clip uploaded after the alarm.
        assertEquals(1, clips.getChildCount());
        clips.getChildAt(0).findViewById(R.id.btn_download).performClick();
        // Confirms the download. After play(2000) the dialog on screen must report success, and it
        // is then dismissed with the same button.
        com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.pressDialogButton(android.app.AlertDialog.BUTTON_POSITIVE);
        play(2000);
        assertTrue(HomeTestSupport.dialogText().contains(p.getString(R.string.cloud_download_success)));
        com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.pressDialogButton(android.app.AlertDialog.BUTTON_POSITIVE);
        // the SD card: what plays back is recorded into the album
        p.findViewById(R.id.tab_sd_card).performClick();
        play(3000);
        assertTrue(shown(p) instanceof LTSDCardPlaybackD40Fragment);
        // The first tap on this control starts recording what plays, and the second, about 5.2 s
        // later, stops it, leaving a second file in DCIM_VIDEO.
        tap(p, R.id.id_portrait_ctrl_btn1);
        play(5200);
        tap(p, R.id.id_portrait_ctrl_btn1);
        java.io.File[] album = new java.io.File(com.quarotec.androidp2pclientwithlt.utils.ExtraFunc.DCIM_VIDEO).listFiles(java.io.File::isFile);
        // Sorting by path fixes the order. The cloud clip, named .cloud.mp4 and exactly 3,840,000
        // bytes long, is expected first, and the non-empty card recording second.
        Arrays.sort(album);
        assertEquals(Arrays.toString(album), 2, album.length);
        assertTrue(album[0].getName().endsWith(".cloud.mp4") && album[0].length() == 3_840_000);
        assertTrue(album[1].getName().endsWith(".mp4") && album[1].length() > 0);

        // the Files tab lists both (in the GW build the Messages tab asks the files page to load)
        com.ashokvarma.bottomnavigation.BottomNavigationBar tabs = home.findViewById(R.id.bottom_navigation_bar);
        // Tab 1 is reached by way of tab 0 rather than selected directly, so the Files page gets
        // its load request.
        tabs.selectTab(0);
        tabs.selectTab(1);
        android.widget.ListView files = HomeTestSupport.page(home, com.quarotec.androidp2pclientwithlt.main_fragments.local_data.HistoryFileFragment.class).findViewById(R.id.lv_record_files);
        // The list fills asynchronously, so it is polled up to 100 times, 20 ms apart (about two
        // seconds), idling the main looper each time. The assertion after the loop fails if the
        // count never reaches 2.
        for (int i = 0; i < 100 && files.getAdapter().getCount() != 2; i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(2, files.getAdapter().getCount());
    }

    @Test
    public void anAlarmInTheMessagesTabOpensTheCardsPlaybackAtItsMoment() throws Exception {
        HomeActivity home = home(CloudPlatform.KIND_IPC, "Porch");
        // Raises alarm 2 on Porch, then switches to tab 0, the Messages page, and idles so the
        // page is built before it is looked up.
        CloudPlatform.alarm("Porch", 2);
        ((com.ashokvarma.bottomnavigation.BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // the Messages tab, the camera picked in its filter: the alarm's row opens playback at the alarm's time
        View page = HomeTestSupport.page(home, com.quarotec.androidp2pclientwithlt.main_fragments.alarm.MessageFragment.class);
        page.findViewById(R.id.main_toolbar_iv_right).performClick();
        android.widget.ListView names = Robolectric.buildActivity(com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListActivity.class,
                HomeTestSupport.nextScreen(home)).setup().get().findViewById(R.id.lv_dev_msg);
        HomeTestSupport.layOut(names);
        // Picks the first device in the filter list, so the alarm list shows that camera's alarms.
        names.performItemClick(names.getChildAt(0), 0, 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView alarms = page.findViewById(R.id.id_alarmListView);
        HomeTestSupport.layOut(alarms);
        alarms.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent playback = HomeTestSupport.nextScreen(home);
        // ARG_WANT_PLAY_TIME carries the alarm time in milliseconds. A missing extra gives -1,
        // which fails the one-minute check below.
        long alarmTime = playback.getLongExtra("ARG_WANT_PLAY_TIME", -1);
        assertTrue(Math.abs(System.currentTimeMillis() - alarmTime) < 60_000);
        VideoPlayBackActivity p = Robolectric.buildActivity(VideoPlayBackActivity.class, playback).setup().get();
        play(3000);
        assertTrue(shown(p) instanceof LTSDCardPlaybackD40Fragment);
        long at = ((ScalableTimebarView) p.findViewById(R.id.id_timebar)).getCurrentTimeInMillisecond();
        assertTrue("plays from the alarm, not " + (at - alarmTime), at >= alarmTime - 2500 && at < alarmTime + 8000); // whole seconds, the bar moving once a second
    }
}
