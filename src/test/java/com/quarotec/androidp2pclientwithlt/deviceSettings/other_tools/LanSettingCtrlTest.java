package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

import static com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManagerTest.searchAndLogIn;
import static com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanSettingCtrlTest {

    /** Records what the camera answered, as the setting screens' listeners do. */
    static class Answers implements SettingChangeListener {
        volatile Boolean init, motion, restore;
        public void OnRebootResult(boolean ok) {}
        public void OnRestoreResult(boolean ok) { restore = ok; }
        public void OnSyncTimeResult(boolean ok) {}
        public void OnSetRecordModeResult(boolean ok) {}
        public void OnSetVideoCaptureResult(boolean ok) {}
        public void OnSetAlarmLinkageResult(boolean ok) {}
        public void OnSetMotionSensitivityResult(boolean ok) { motion = ok; }
        public void OnSetWifiConfigResult(boolean ok) {}
        public void OnFormatResult(boolean ok) {}
        public void OnSetStreamQualityResult(boolean ok) {}
        public void OnSetPDSensitivityResult(boolean ok) {}
        public void OnSettingInitResult(boolean ok) { init = ok; }
    }

    /** Opens the LAN settings of a device as DeviceSettingsActivity does and waits for its configs. */
    static LanSettingCtrl open(DeviceManager.Device device, Answers answers) throws Exception {
        LanSettingCtrl ctrl = new LanSettingCtrl(device.lanUserHandle, false, false, false, answers);
        waitFor(() -> answers.init != null);
        assertTrue(answers.init);
        return ctrl;
    }

    @Test
    public void changedSettingsAreReadBackFromTheCamera() throws Exception {
        DeviceManager.Device device = searchAndLogIn("LAN-SET-1", "192.168.1.50");
        Answers answers = new Answers();
        LanSettingCtrl ctrl = open(device, answers);
        assertTrue(ctrl.setMotionSensitivity(85));
        waitFor(() -> answers.motion != null);
        assertTrue(answers.motion);
        ctrl.stop();

        LanSettingCtrl again = open(device, new Answers());
        assertEquals(85, again.getMotionSensitivity());
        assertEquals("15", again.mMotionDetectAlarmCfg.AlarmThreshold);
        again.stop();
    }

    @Test
    public void zeroSensitivityTurnsMotionDetectionOff() throws Exception {
        DeviceManager.Device device = searchAndLogIn("LAN-SET-2", "192.168.1.51");
        Answers answers = new Answers();
        LanSettingCtrl ctrl = open(device, answers);
        assertTrue(ctrl.setMotionSensitivity(0));
        waitFor(() -> answers.motion != null);
        ctrl.stop();

        LanSettingCtrl again = open(device, new Answers());
        assertEquals(0, again.getMotionSensitivity());
        again.stop();
    }

    @Test
    public void restoringFactorySettingsBringsTheDefaultsBack() throws Exception {
        DeviceManager.Device device = searchAndLogIn("LAN-SET-3", "192.168.1.52");
        Answers answers = new Answers();
        LanSettingCtrl ctrl = open(device, answers);
        assertTrue(ctrl.setMotionSensitivity(85));
        assertTrue(ctrl.restoreDevice(false));
        waitFor(() -> answers.restore != null);
        ctrl.stop();

        LanSettingCtrl again = open(device, new Answers());
        assertEquals(50, again.getMotionSensitivity());
        again.stop();
    }
}
