package com.quarotec.androidp2pclientwithlt.deviceSettings;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsHubTest {

    @Test
    public void hubShowsTheCamerasSettings() throws Exception {
        HomeActivity home = homeWithCamera("Hall");
        DeviceSettingsActivity hub = openSettings(home);
        System.out.println("HUB: " + HomeTestSupport.textOf(hub.findViewById(R.id.id_settings_group_content)));
    }
}
