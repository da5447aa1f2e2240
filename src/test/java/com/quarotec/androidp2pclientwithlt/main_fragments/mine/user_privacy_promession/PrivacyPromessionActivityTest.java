/*
 * Opens PrivacyPromessionActivity and checks that its camera and microphone lines both show the
 * "open" state.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_privacy_promession;

import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPromessionActivityTest {

    @Test
    public void showsThePermissionStatesOfThisApp() {
        // the permissions this app asks for are granted on this device
        PrivacyPromessionActivity screen = Robolectric.buildActivity(PrivacyPromessionActivity.class).setup().get();
        TextView camera = screen.findViewById(R.id.tv_camera_permissions);
        TextView mic = screen.findViewById(R.id.tv_mic_permissions);
        // Both lines are compared with the same promission_open string, so neither permission may
        // be reported as closed.
        assertEquals(screen.getString(R.string.promission_open), camera.getText().toString());
        assertEquals(screen.getString(R.string.promission_open), mic.getText().toString());
    }
}
