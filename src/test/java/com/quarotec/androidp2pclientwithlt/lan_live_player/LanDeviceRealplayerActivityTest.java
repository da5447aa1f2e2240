package com.quarotec.androidp2pclientwithlt.lan_live_player;

import static com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManagerTest.searchAndLogIn;
import static com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.live_player.NvrGunBallLiveViewTest;
import com.quarotec.androidp2pclientwithlt.user_login.LocalCamConnectionTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LanDeviceRealplayerActivityTest {

    @Test
    public void liveViewShowsTheCameraStreamAndStopsWithTheScreen() throws Exception {
        searchAndLogIn("LAN-LIVE-1", "192.168.1.60");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanDeviceRealplayerActivity.class)
                .putExtra(LanDeviceRealplayerActivity.ARG_PLAY_UID, "LAN-LIVE-1");
        ActivityController<LanDeviceRealplayerActivity> controller =
                Robolectric.buildActivity(LanDeviceRealplayerActivity.class, intent).setup();
        final LanDeviceRealplayerActivity activity = controller.get();

        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return activity.layout_bufferingTip.getVisibility() == View.GONE;
        });
        assertTrue(activity.mPlayChn.isLivePlay);
        assertTrue(activity.mPlayChn.mDecodeChn >= 0);
        assertEquals("IPCamera", activity.toolbar_title.getText().toString());

        controller.pause().stop();
        assertEquals(0, activity.mPlayChn.lanRealDataHandle);
        assertEquals(-1, activity.mPlayChn.mDecodeChn);
        controller.destroy();
    }

    /** The next screen that activity started, past the system's permission requests. */
    private static Intent next(android.app.Activity activity) {
        return com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport.nextScreen(activity);
    }

    @Test
    public void lanModeFromTheLoginScreenListsTheCameraOnTheLanAndPlaysIt() throws Exception {
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_local_cam).performClick();
        Intent tipIntent = next(login);
        assertEquals(LocalCamConnectionTipActivity.class.getName(), tipIntent.getComponent().getClassName());
        LocalCamConnectionTipActivity tip = Robolectric.buildActivity(LocalCamConnectionTipActivity.class, tipIntent).setup().get();
        tip.findViewById(R.id.btn_ok).performClick();
        Intent listIntent = next(tip);
        assertEquals(LanDeviceListActivity.class.getName(), listIntent.getComponent().getClassName());
        LanDeviceListActivity list = Robolectric.buildActivity(LanDeviceListActivity.class, listIntent).setup().get();

        // the camera on the LAN answers the search and is logged in with its default account
        LanDeviceManager.getInstance().OnSearchedListener.OnIPCSearched(LanDeviceManagerTest.searchAnswer("LAN-MODE-1", "192.168.1.80", "IPC"));
        ListView rows = list.findViewById(R.id.lv_deviceList);
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return rows.getAdapter() != null && rows.getAdapter().getCount() == 1
                    && LanDeviceManager.getInstance().findDevice("LAN-MODE-1").loginState == -1000;
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent liveIntent = next(list);
        assertEquals(LanDeviceRealplayerActivity.class.getName(), liveIntent.getComponent().getClassName());
        assertEquals("LAN-MODE-1", liveIntent.getStringExtra(LanDeviceRealplayerActivity.ARG_PLAY_UID));

        LanDeviceRealplayerActivity live = Robolectric.buildActivity(LanDeviceRealplayerActivity.class, liveIntent).setup().get();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return live.layout_bufferingTip.getVisibility() == View.GONE && live.mPlayChn.isLivePlay;
        });

        // playback of the camera's recordings
        NvrGunBallLiveViewTest.tap(live.findViewById(R.id.id_portrait_ctrl_btn12));
        Intent playback = next(live);
        assertEquals(LanPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("LAN-MODE-1", playback.getStringExtra(LanDeviceRealplayerActivity.ARG_PLAY_UID));
        Robolectric.buildActivity(LanPlaybackActivity.class, playback).setup();
    }
}
