/*
 * Checks that channel data given to DeviceManager.addCapFuns for an NVR is stored in the database
 * and read back for a fresh Device with the same name and key. loadAbilityFromDB then fills that
 * device's channel status, sub-device list and capFuncs. The looper is idled after each call so
 * the posted work finishes. tearDown empties the singleton's list so devices do not carry over
 * into other tests.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The channel list of an NVR is kept in the database, so the device list knows it when the NVR is listed again. */
@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

    /**
     * Three channels whose ChannelState values are 1, 0 and 1, in channel-number order.
     */
    private static final String CHANNELS = "{\"value\":["
            + "{\"ProductKey\":\"pk\",\"DeviceName\":\"ch1\",\"ChannelState\":1,\"ChannelNumber\":1,\"Protocol\":\"P2P\"},"
            + "{\"ProductKey\":\"pk\",\"DeviceName\":\"ch2\",\"ChannelState\":0,\"ChannelNumber\":2,\"Protocol\":\"P2P\"},"
            + "{\"ProductKey\":\"pk\",\"DeviceName\":\"ch3\",\"ChannelState\":1,\"ChannelNumber\":3,\"Protocol\":\"P2P\"}]}";

    @After
    public void tearDown() {
        DeviceManager.getInstance().devicesList.clear();
    }

    @Test
    public void theStoredChannelListIsRestoredWhenTheNvrIsListedAgain() {
        DeviceManager.addCapFuns(nvr(), CHANNELS);
        ShadowLooper.idleMainLooper();

        Device listedAgain = nvr();
        // A new Device starts with no channels, so anything found after loading must have come
        // from the database.
        assertTrue(listedAgain.subDevicesList == null || listedAgain.subDevicesList.isEmpty());
        DeviceManager.getInstance().devicesList.add(listedAgain);
        DeviceManager.getInstance().loadAbilityFromDB();
        ShadowLooper.idleMainLooper();

        // channel_status joins the ChannelState values in order: 1, 0, 1 gives "101".
        assertEquals("101", listedAgain.channel_status);
        assertEquals(3, listedAgain.subDevicesList.size());
        assertEquals(CHANNELS, listedAgain.capFuncs);
    }

    private static Device nvr() {
        Device nvr = new Device("nvr-1");
        nvr.username = "nvr";  // device name and product key, as the cloud list gives them
        nvr.password = "pkNvr";
        nvr.isNVR = true;
        return nvr;
    }
}
