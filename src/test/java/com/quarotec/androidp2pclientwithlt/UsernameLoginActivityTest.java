package com.quarotec.androidp2pclientwithlt;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.user_login.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsernameLoginActivityTest {

    @Test
    public void launcherLandsOnLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UsernameLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.et_username).isShown());
        assertTrue(login.findViewById(R.id.et_password).isShown());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() {
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.tip_input_account), dialogText());

        ((EditText) login.findViewById(R.id.et_username)).setText("13800000000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.tip_input_password), dialogText());

        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static String dialogText() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
