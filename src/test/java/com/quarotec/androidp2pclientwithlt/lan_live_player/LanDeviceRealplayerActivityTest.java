package com.quarotec.androidp2pclientwithlt.lan_live_player;

import static com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManagerTest.searchAndLogIn;
import static com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
}
