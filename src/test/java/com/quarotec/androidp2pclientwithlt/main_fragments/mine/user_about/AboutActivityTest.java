/*
 * Opens AboutActivity, checks the version line it shows against the installed package's
 * versionName, then taps upgrade and checks that UpgradeActivity starts and shows the same version
 * line.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_about;

import android.content.Intent;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsTheVersionAndOpensUpgrade() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // HomeTestSupport.textOf ends each text it reads with "|". The expected value is therefore
        // the label, a space, the versionName and that "|".
        String shown = about.getString(R.string.curr_version) + " " + version + "|";
        assertEquals(shown, HomeTestSupport.textOf(about.findViewById(R.id.tv_app_version)));

        about.findViewById(R.id.btn_upgrade).performClick();
        Intent next = HomeTestSupport.nextScreen(about);
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, next).setup().get();
        // The whole view tree of the upgrade page is read, so the version line may sit in any view
        // there.
        assertTrue(HomeTestSupport.textOf(upgrade.getWindow().getDecorView()).contains(shown));
    }
}
