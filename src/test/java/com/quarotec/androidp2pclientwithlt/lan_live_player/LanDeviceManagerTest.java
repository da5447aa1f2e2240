package com.quarotec.androidp2pclientwithlt.lan_live_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_LANConfig;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_UserConfig;
import ipc.android.sdk.impl.FunclibAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LanDeviceManagerTest {

    /** The LAN of this run (where the search sends): the cameras answer from its address. */
    static final String LAN = System.getProperty("lan.search.address", "127.0.0.1");

    /** A camera's answer to the LAN search, as SearchIPCEngine hands it over. */
    static NetSDK_IPC_ENTRY searchAnswer(String serial, String ip, String type) {
        NetSDK_LANConfig lan = new NetSDK_LANConfig();
        lan.setIPAddress(ip);
        lan.setMACAddress("00:11:22:33:44:56");
        lan.setDhcpEnable(1);
        NetSDK_IPC_ENTRY entry = new NetSDK_IPC_ENTRY();
        entry.setIpc_sn(serial);
        entry.setDeviceType(type);
        entry.setOSD("IPCamera");
        entry.setLanCfg(lan);
        entry.setUserCfg(new NetSDK_UserConfig());
        return entry;
    }

    /** Finds a camera on the LAN the way the search does and waits until it is logged in. */
    public static DeviceManager.Device searchAndLogIn(String serial, String ip) throws Exception {
        DeviceManager.getInstance(); // the home screen has loaded the device list on the main thread
        LanDeviceManager manager = LanDeviceManager.getInstance();
        manager.OnSearchedListener.OnIPCSearched(searchAnswer(serial, ip, "IPC"));
        final DeviceManager.Device device = manager.findDevice(serial);
        waitFor(() -> device.loginState == -1000);
        return device;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static class Replies {
        volatile String videoConfig;
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        volatile Boolean uploaded;

        @Subscribe
        public void Event(EventMsg msg) {
            if (msg._msg_type == 12289 && ((EventMsg.LanSettingExchangeResult) msg._msg_body).cmd == 501)
                videoConfig = ((EventMsg.LanSettingExchangeResult) msg._msg_body).response;
            if (msg._msg_type == 65538)
                progress.add(((EventMsg.LanUpgradeProgressResult) msg._msg_body).progress);
            if (msg._msg_type == 65808)
                uploaded = (Boolean) msg._msg_body;
        }
    }

    @Test
    public void searchedCameraLogsInAndAnswersItsVideoConfig() throws Exception {
        DeviceManager.Device device = searchAndLogIn("LAN-CAM-1", LAN);
        assertEquals("admin", device.username);
        assertEquals(LAN, device.titleName);

        final Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        try {
            assertEquals(0, FunclibAgent.getInstance().GetDevConfig(device.lanUserHandle, 501));
            waitFor(() -> replies.videoConfig != null);
        } finally {
            EventBus.getDefault().unregister(replies);
        }
        NetSDK_Media_Video_Config config =
                (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(replies.videoConfig);
        assertEquals("1920x1080", config.encode.EncodeList.get(0).Resolution);
        assertEquals("0", config.capture.HFlip);
    }

    @Test
    public void firmwareUpgradeReportsItsProgressToTheEnd() throws Exception {
        DeviceManager.Device device = searchAndLogIn("LAN-CAM-4", LAN);
        File firmware = File.createTempFile("firmware", ".bin");
        Files.write(firmware.toPath(), new byte[4096]);
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        try {
            assertEquals(0, FunclibAgent.getInstance().Upgrade(device.lanUserHandle, firmware.getPath()));
            waitFor(() -> replies.uploaded != null);
        } finally {
            EventBus.getDefault().unregister(replies);
        }
        assertTrue(replies.uploaded);
        assertEquals(Arrays.asList(25, 50, 75, 100, 100), replies.progress);
    }

    @Test
    public void upgradeWithAMissingFileFails() throws Exception {
        DeviceManager.Device device = searchAndLogIn("LAN-CAM-5", LAN);
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        try {
            FunclibAgent.getInstance().Upgrade(device.lanUserHandle, "/nonexistent/firmware.bin");
            waitFor(() -> replies.uploaded != null);
        } finally {
            EventBus.getDefault().unregister(replies);
        }
        assertFalse(replies.uploaded);
        assertEquals(Arrays.asList(-1), replies.progress);
    }

    @Test
    public void cameraThatChangedItsAddressIsLoggedInAgain() throws Exception {
        DeviceManager.Device device = searchAndLogIn("LAN-CAM-2", LAN);
        long firstHandle = device.lanUserHandle;

        String moved = LAN.substring(0, LAN.lastIndexOf('.') + 1) + (LAN.endsWith(".2") ? 3 : 2); // another address of that LAN
        LanDeviceManager.getInstance().OnSearchedListener.OnIPCSearched(searchAnswer("LAN-CAM-2", moved, "IPC"));

        assertEquals(moved, device.titleName);
        assertNotEquals(firstHandle, device.lanUserHandle);
        assertEquals(-1, FunclibAgent.getInstance().GetDevConfig(firstHandle, 501));
    }

    @Test
    public void recorderOnTheLanIsNotListed() {
        LanDeviceManager manager = LanDeviceManager.getInstance();
        manager.OnSearchedListener.OnIPCSearched(searchAnswer("LAN-NVR-1", LAN, "NVS-NVR-8"));
        assertNull(manager.findDevice("LAN-NVR-1"));
        assertEquals(-1, manager.startPlay("LAN-NVR-1", 0, null));
    }
}
