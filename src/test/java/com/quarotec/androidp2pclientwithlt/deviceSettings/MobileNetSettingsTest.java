/*
 * Checks a 4G camera's 4G page and its licence query. The test binds a 4G camera and opens
 * `MobileNetInfoNewActivity` with the extras that page reads: the bound name as user name, the 4G
 * product key as password, no 4G card, channel 0 and the device id. It waits for the modem model
 * to fill in, then checks the manufacturer and card number. It then queries the 4G licence through
 * `CwUserClient` with that card number and expects a failure carrying the no-licence error code.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.Intent;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set.MobileNetInfoNewActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;

/** The 4G page of a 4G camera: what its modem reports; its licence stays refused. */
@RunWith(RobolectricTestRunner.class)
public class MobileNetSettingsTest {

    @Test
    public void fourGPageShowsTheModemAndTheLicenceIsRefused() {
        String name = "SET-4G-1";
        String iotId = bindCamera(CloudPlatform.KIND_4G, name);
        hub(iotId, name);
        Intent extras = new Intent();
        extras.putExtra("USERNAMEMOBILE", name);
        extras.putExtra("PASSWORDMOBILE", CloudPlatform.productKeyOf(CloudPlatform.KIND_4G));
        extras.putExtra("WORK4GCARD", false);
        extras.putExtra("CHANNEL", 0);
        extras.putExtra("UID", iotId);
        ActivityController<MobileNetInfoNewActivity> page = open(MobileNetInfoNewActivity.class, extras);
        // The page fills these fields after it opens, so the test waits on the model field first.
        // The other two fields are read only once that wait is met.
        waitUntil(() -> "EC200A".contentEquals(((TextView) page.get().findViewById(R.id.id_model)).getText()));
        assertEquals("Quectel", ((TextView) page.get().findViewById(R.id.id_manufacturer)).getText().toString());
        assertEquals("8986000000000000017", ((TextView) page.get().findViewById(R.id.tvTelecomIccid)).getText().toString());

        // Collects error codes from the callback so the test can poll for them. `onSuccess` adds
        // nothing, so a successful query would leave the wait below unmet.
        List<Integer> refused = new ArrayList<>();
        // The device key is the 4G product key and the bound name joined by "@". The card number
        // is the one the page displayed above.
        CwUserClient.getInstance().G4LicenseQuery(CloudPlatform.productKeyOf(CloudPlatform.KIND_4G) + "@" + name,
                "8986000000000000017", new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        refused.add(errorCode);
                    }
                });
        waitUntil(() -> !refused.isEmpty());
        assertEquals(CloudPlatform.ERR_NO_G4_LICENSE, (int) refused.get(0));
    }
}
