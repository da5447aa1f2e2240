/*
 * Checks that a live player fed from a device's major stream reaches the ready state, reports a
 * 640x360 video size, and goes back to idle after stop. The Events listener records each state
 * change in arrival order and keeps the last reported size, and waitForState polls that record.
 * The test configures the player, starts it, waits for READY, then stops it, waits for IDLE and
 * releases it.
 */
package com.aliyun.iotx.linkvisual.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LVLivePlayerTest {

    /**
     * Only state changes and the video size are kept; the other callbacks are ignored.
     */
    static class Events implements ILVPlayerListener {
        /**
         * The list is never cleared, so waitForState also returns at once for a state that arrived
         * earlier, such as an IDLE seen before READY.
         */
        final List<LVPlayerState> states = new ArrayList<>();
        int width, height;
        public void onVideoSizeChanged(int w, int h) { width = w; height = h; }
        public void onRenderedFirstFrame(int timeMs) {}
        public void onSeiInfoUpdate(byte[] content, int type, long timestamp) {}
        public void onStandardSeiInfoUpdate(byte[] content, int type, long timestamp) {}
        public void onPlayerStateChange(LVPlayerState state) { states.add(state); }
        public void onVideoJitterBufferEmpty() {}
        public void onError(LVPlayerError e) {}
    }

    /** Runs the main looper, where the player hands its callbacks, until the state arrives. */
    static void waitForState(Events events, LVPlayerState state) throws InterruptedException {
        // The deadline is wall-clock time, five seconds from the first check.
        long end = System.currentTimeMillis() + 5000;
        while (!events.states.contains(state)) {
            // Once the deadline has passed, the test fails with a message such as "no
            // STATE_READY".
            assertTrue("no " + state, System.currentTimeMillis() < end);
            // The sleep gives the player's own threads time to post work before the main looper is
            // drained.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void liveViewReachesPlayingAndStops() throws Exception {
        // as P2pIPCRealplayActivity sets up each play channel and starts it
        LVLivePlayer player = new LVLivePlayer(RuntimeEnvironment.getApplication());
        Events events = new Events();
        player.setTextureView(new TextureView(RuntimeEnvironment.getApplication()), LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
        player.setReconnectCount(5);
        player.setBufferedFrameCount(5);
        player.setPlayerListener(events);
        player.setLiveDataSource("iot-cam-1", LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();

        // The size assertions below rely on onVideoSizeChanged having been delivered by the time
        // READY is recorded.
        waitForState(events, LVPlayerState.STATE_READY);
        assertEquals(LVPlayerState.STATE_READY, player.getPlayerState());
        assertEquals(640, events.width);
        assertEquals(360, events.height);

        player.stop();
        // stop alone must lead to IDLE; release is called only after that state has been checked.
        waitForState(events, LVPlayerState.STATE_IDLE);
        assertEquals(LVPlayerState.STATE_IDLE, player.getPlayerState());
        player.release();
    }
}
