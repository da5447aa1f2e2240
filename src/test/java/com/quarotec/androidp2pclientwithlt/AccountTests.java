/*
 * Static helpers for Robolectric account tests that drive the app's user client and its screens.
 * Each helper that acts or reads drains the main looper first or afterwards, so posted callbacks
 * run before the test checks anything. register asks for an SMS code and then registers with the
 * last code that CloudPlatform recorded for the account. assertStarted takes the next started
 * activity from the queue, and dialogText gathers the texts of the latest dialog.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the account tests. */
public final class AccountTests {

    /**
     * There are no instances; only the static helpers are used.
     */
    private AccountTests() {
    }

    /** An account made the way the app makes one: an SMS code, then registering with it. */
    public static void register(String account, String password) {
        CwUserClient.getInstance().GetRegisterCaptCha(account, "zh-CN", null);
        ShadowLooper.idleMainLooper();
        // The looper is drained first so that the code request has been handled before lastCaptcha
        // reads it.
        CwUserClient.getInstance().RegisterAccount(account, password, CloudPlatform.lastCaptcha(account), null);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unlike click, this does not drain the looper, and the cast fails if the id is not an
     * EditText.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screen that was started next, checked by its class. */
    public static Intent assertStarted(Class<?> screen) {
        ShadowLooper.idleMainLooper();
        // Each call removes the intent from the queue, so a second call checks the activity
        // started after it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        // The full class name is compared, so a subclass or a same-named class in another package
        // does not match.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The text of the dialog shown last. */
    public static String dialogText() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown last but already dismissed fails here.
        assertTrue(dialog.isShowing());
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Walks the views depth-first, parent before children, and joins texts without separators: a
     * title "Error" and a message "Wrong code" give "ErrorWrong code". Hidden views are included.
     */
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
