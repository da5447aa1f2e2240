/*
 * Checks the account validation on the register screen through its dialogs. Each account is typed
 * with the weak password "abcdefgh" and the agreement ticked, and after register is pressed the
 * text of the showing dialog is matched against two messages. The weak-password reminder means the
 * account passed validation, because it only appears after the account is accepted; the other
 * message means the account was refused.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.user_register.AccountRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The register screen takes a mobile number or an e-mail address as the account, nothing else. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void registerTakesAPhoneOrAnEmailAndRefusesJunk() {
        // An accepted account goes on to the password-strength question.
        assertEquals(R.string.pwd_remind_weak, register("13812345678"));
        assertEquals(R.string.pwd_remind_weak, register("user.name@example.com"));

        // Seven digits are too short for a mobile number.
        assertEquals(R.string.account_must_mobile_email, register("1381234"));
        // An address whose domain has no dot is refused.
        assertEquals(R.string.account_must_mobile_email, register("user@example"));
    }

    /** Fills the form with a weak password and presses register; answers which message shows. */
    private static int register(String account) {
        AccountRegisterActivity screen = Robolectric.setupActivity(AccountRegisterActivity.class);
        ((EditText) screen.findViewById(R.id.et_username)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText("abcdefgh");
        ((CheckBox) screen.findViewById(R.id.cb_agreement_privacy)).setChecked(true);
        screen.findViewById(R.id.btn_register).performClick();
        // The dialog may be posted, so the looper is idled before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The whole dialog window is searched, so the message is found wherever the layout puts
        // it.
        String text = collect(dialog.getWindow().getDecorView(), new StringBuilder()).toString();
        // The weak reminder is checked first, so it wins if both texts somehow show.
        for (int id : new int[]{R.string.pwd_remind_weak, R.string.account_must_mobile_email}) {
            if (text.contains(screen.getString(id))) {
                return id;
            }
        }
        // Answering 0 when neither message is found makes the caller's assertEquals fail with a
        // value that matches no resource.
        return 0;
    }

    private static StringBuilder collect(View view, StringBuilder text) {
        // Texts are appended depth-first with no separator, which is enough for the contains
        // checks above.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return text;
    }
}
