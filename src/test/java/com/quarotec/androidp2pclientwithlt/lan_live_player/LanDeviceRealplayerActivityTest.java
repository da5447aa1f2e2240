package com.quarotec.androidp2pclientwithlt.lan_live_player;

import static com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport.nextScreen;
import static com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport.textOf;
import static com.quarotec.androidp2pclientwithlt.live_player.NvrGunBallLiveViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.live_player.NvrGunBallLiveViewTest;
import com.quarotec.androidp2pclientwithlt.user_login.LocalCamConnectionTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** LAN mode without an account: login screen, tip, the searched cameras, live view and playback. */
@RunWith(RobolectricTestRunner.class)
public class LanDeviceRealplayerActivityTest {

    /** Switches on camera name, goes login screen -> tip -> LAN device list, and waits for its row. */
    private static LanDeviceListActivity listWith(String name) throws Exception {
        CloudPlatform.reset();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, name);
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_local_cam).performClick();
        Intent tip = nextScreen(login);
        assertEquals(LocalCamConnectionTipActivity.class.getName(), tip.getComponent().getClassName());
        LocalCamConnectionTipActivity tipScreen = Robolectric.buildActivity(LocalCamConnectionTipActivity.class, tip).setup().get();
        tipScreen.findViewById(R.id.btn_ok).performClick();
        Intent list = nextScreen(tipScreen);
        assertEquals(LanDeviceListActivity.class.getName(), list.getComponent().getClassName());
        LanDeviceListActivity screen = Robolectric.buildActivity(LanDeviceListActivity.class, list).setup().get();
        waitFor(() -> row(screen).startsWith(name + "|"));
        return screen;
    }

    /** The texts of the list's first row ("" while the list is empty). */
    private static String row(LanDeviceListActivity list) {
        ListView rows = list.findViewById(R.id.lv_deviceList);
        return rows.getAdapter().getCount() == 0 ? "" : textOf(rows.getAdapter().getView(0, null, rows));
    }

    /** Taps the first row of the list. */
    private static void tapRow(LanDeviceListActivity list) {
        ListView rows = list.findViewById(R.id.lv_deviceList);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Types password into the dialog that the row opened and presses its OK. */
    private static void enterPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_input1)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether the centre of view shows something other than the plain window (a frame of the stream). */
    private static boolean showsPicture(View view) {
        View root = view.getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int pixel = screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        return view.getWidth() > 0 && view.getHeight() > 0 && pixel != Color.WHITE && Color.alpha(pixel) == 255;
    }

    /** The live view of camera name, opened from its row after its password, once it plays. */
    private static ActivityController<LanDeviceRealplayerActivity> liveViewOf(String name) throws Exception {
        LanDeviceListActivity list = listWith(name);
        tapRow(list);
        enterPassword("123456");
        assertTrue(row(list), row(list).contains(list.getString(R.string.lan_dev_online)));
        tapRow(list);
        Intent open = nextScreen(list);
        assertEquals(LanDeviceRealplayerActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<LanDeviceRealplayerActivity> controller =
                Robolectric.buildActivity(LanDeviceRealplayerActivity.class, open).setup();
        LanDeviceRealplayerActivity live = controller.get();
        waitFor(() -> live.layout_bufferingTip.getVisibility() == View.GONE && showsPicture(live.render_view0));
        assertEquals(name, live.toolbar_title.getText().toString());
        return controller;
    }

    @Test
    public void lanListShowsTheSearchedCameraAndItsLiveViewPlays() throws Exception {
        ActivityController<LanDeviceRealplayerActivity> controller = liveViewOf("LANCAM01");
        LanDeviceRealplayerActivity live = controller.get();
        assertTrue(live.mPlayChn.isLivePlay);

        controller.pause().stop();
        assertEquals(0, live.mPlayChn.lanRealDataHandle);
        assertEquals(-1, live.mPlayChn.mDecodeChn);
        controller.destroy();
    }

    @Test
    public void playbackFromTheLiveViewPlaysTheCamerasRecording() throws Exception {
        LanDeviceRealplayerActivity live = liveViewOf("LANCAM02").get();
        NvrGunBallLiveViewTest.tap(live.findViewById(R.id.id_portrait_ctrl_btn12));
        Intent open = nextScreen(live);
        assertEquals(LanPlaybackActivity.class.getName(), open.getComponent().getClassName());
        LanPlaybackActivity playback = Robolectric.buildActivity(LanPlaybackActivity.class, open).setup().get();
        long dayStart = playback.mScalableTimebarView.getCurrentTimeInMillisecond();
        // the recording plays from the day's start: its frames show and the time line moves on
        waitFor(() -> playback.mPlayChn.isLivePlay && showsPicture(playback.render_view0)
                && playback.mScalableTimebarView.getCurrentTimeInMillisecond() > dayStart);
    }

    @Test
    public void wrongPasswordKeepsTheCameraLockedAndOpensNothing() throws Exception {
        LanDeviceListActivity list = listWith("LANCAM03");
        tapRow(list);
        enterPassword("654321");
        assertEquals(list.getString(R.string.lan_dev_fail), textOf(ShadowToast.getLatestToast().getView()).replace("|", ""));
        assertTrue(row(list), row(list).contains(list.getString(R.string.lan_dev_notlogin)));

        tapRow(list); // asks for the password again
        assertNull(nextScreen(list));
        assertNotEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.txt_input1));
    }
}
