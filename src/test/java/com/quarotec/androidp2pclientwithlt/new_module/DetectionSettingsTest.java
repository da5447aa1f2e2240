package com.quarotec.androidp2pclientwithlt.new_module;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.net_set.NetSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.new_human_detect.NewHumanDectedSettingActivity;
import com.quarotec.androidp2pclientwithlt.new_module.new_pyrotechnic_detect.NewPyrotechnicDectedSettingActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;

import android.widget.EditText;

import com.quarotec.androidp2pclientwithlt.R;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The detection settings of a camera (data-bound screens), read from the camera and written back. */
@RunWith(RobolectricTestRunner.class)
public class DetectionSettingsTest {
    private static final String NAME = "SET-DET-1";
    private String iotId;
    private CommonDevice device;
    private Activity hub;

    @Before
    public void bindCamera() {
        iotId = SettingsTestSupport.bindCamera(CloudPlatform.KIND_IPC, NAME);
        device = new CommonDevice();
        device.setIotId(iotId);
        device.setStatus(1);
        device.setNickName(NAME);
        device.setChannelNumber(1);
        device.setExtraCapabilities("alarm_arming,AlarmPdVG,Fire");
        hub = hub(iotId, NAME).get();
    }

    /** Opens the screen that starter starts, as the hub starts it. */
    private <T extends Activity> ActivityController<T> start(Class<T> screen, Consumer<Activity> starter) {
        starter.accept(hub);
        Intent intent = HomeTestSupport.nextScreen(hub);
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return c;
    }

    /** Waits for the screen's config, then for the switch listeners it attaches 800 ms later. */
    private static void ready(Activity screen) {
        loaded(screen);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void regionInvasionArmingIsKeptByTheCamera() {
        ActivityController<RegionInvadeSetActivity2> page = start(RegionInvadeSetActivity2.class, a -> RegionInvadeSetActivity2.startActivity(a, device));
        ready(page.get());
        SwitchButton armed = page.get().findViewById(R.id.sbEnableRegionInvade);
        assertTrue(armed.isChecked());
        flip(armed);
        page.get().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> page.get().isFinishing());

        ActivityController<RegionInvadeSetActivity2> again = start(RegionInvadeSetActivity2.class, a -> RegionInvadeSetActivity2.startActivity(a, device));
        ready(again.get());
        assertFalse(((SwitchButton) again.get().findViewById(R.id.sbEnableRegionInvade)).isChecked());
    }

    @Test
    public void fireDetectionArmingIsKeptByTheCamera() {
        ActivityController<PyrotechnicSetActivity2> page = start(PyrotechnicSetActivity2.class, a -> PyrotechnicSetActivity2.startActivity(a, device));
        ready(page.get());
        SwitchButton armed = page.get().findViewById(R.id.sbEnableRegionInvade);
        assertTrue(armed.isChecked());
        flip(armed);
        page.get().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> page.get().isFinishing());

        ActivityController<PyrotechnicSetActivity2> again = start(PyrotechnicSetActivity2.class, a -> PyrotechnicSetActivity2.startActivity(a, device));
        ready(again.get());
        assertFalse(((SwitchButton) again.get().findViewById(R.id.sbEnableRegionInvade)).isChecked());
    }

    @Test
    public void lineCrossingArmingIsKeptByTheCamera() {
        ActivityController<OverStepSetActivity2> page = start(OverStepSetActivity2.class, a -> OverStepSetActivity2.startActivity(a, device));
        ready(page.get());
        SwitchButton armed = page.get().findViewById(R.id.sbEnableRegionInvade);
        assertFalse(armed.isChecked());
        flip(armed);
        page.get().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> page.get().isFinishing());

        ActivityController<OverStepSetActivity2> again = start(OverStepSetActivity2.class, a -> OverStepSetActivity2.startActivity(a, device));
        ready(again.get());
        assertTrue(((SwitchButton) again.get().findViewById(R.id.sbEnableRegionInvade)).isChecked());
    }

    @Test
    public void mtuOutOfRangeIsRefusedAndAGoodOneIsKept() {
        ActivityController<NetSetActivity> page = start(NetSetActivity.class, a -> NetSetActivity.startActivity(a, device, 0));
        ready(page.get());
        EditText mtu = page.get().findViewById(R.id.et_mtu_value);
        assertEquals("1500", mtu.getText().toString());
        mtu.setText("1600");
        page.get().findViewById(R.id.btn_ok).performClick();
        assertEquals(page.get().getString(R.string.tip_out_of_range), ShadowToast.getTextOfLatestToast());

        mtu.setText("1450");
        page.get().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> page.get().isFinishing());

        ActivityController<NetSetActivity> again = start(NetSetActivity.class, a -> NetSetActivity.startActivity(a, device, 0));
        ready(again.get());
        waitUntil(() -> "1450".equals(((EditText) again.get().findViewById(R.id.et_mtu_value)).getText().toString()));
        assertTrue(HomeTestSupport.textOf(again.get().getWindow().getDecorView()).contains("192.168.1.50"));
    }
}
