package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.video_acquisition_set.VideoAcquisitionActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The image and PTZ settings of an IPC, each read from the camera and written back. */
@RunWith(RobolectricTestRunner.class)
public class ImageAndPtzSettingsTest {
    private String iotId;

    @Before
    public void bindCamera() {
        HomeTestSupport.loginWithDevices();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "SET-IPC-1");
        iotId = HomeTestSupport.bind("SET-IPC-1");
    }

    /** Starts screen with the extras the hub gives it and lets the camera answer. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtras(extras);
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return c;
    }

    static void settle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    static List<SwitchButton> switches(View root) {
        List<SwitchButton> found = new ArrayList<>();
        collect(root, SwitchButton.class, found);
        return found;
    }

    static <V> void collect(View v, Class<V> type, List<V> found) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void videoAcquisitionNightFaceModeIsKeptByTheCamera() {
        Intent extras = new Intent();
        extras.putExtra("ARG_DEV_TYPE", 0);
        extras.putExtra("ARG_UID", iotId);
        extras.putExtra("ARG_PLAY_CHANNEL", 0);
        extras.putExtra("ARG_SERIAL_ID", iotId);
        ActivityController<VideoAcquisitionActivity> c = open(VideoAcquisitionActivity.class, extras);
        SwitchButton nightFace = switches(c.get().findViewById(R.id.id_settings_group_content)).get(0);
        boolean before = nightFace.isChecked();
        nightFace.toggle();
        settle();
        c.pause().stop().destroy();

        c = open(VideoAcquisitionActivity.class, extras);
        nightFace = switches(c.get().findViewById(R.id.id_settings_group_content)).get(0);
        assertNotEquals(before, nightFace.isChecked());
    }
}
