/*
 * Checks UserFeedbackActivity against a local GreenMail SMTP server, which is started on a free
 * port before each test and stopped after it. The OhMyEmail system properties are set and cleared
 * around each test. fill builds a fresh screen, enters the content and address and taps submit.
 * One test checks that a valid entry starts sending and waits for the send thread. The other
 * checks the refusals for empty content and a missing address.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.utils.OhMyEmail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Feedback by e-mail, sent through OhMyEmail to a GreenMail server on this machine
 * (ohmyemail.smtp.host/port/ssl point the mailer at it).
 */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

    private GreenMail mailServer;

    @Before
    public void startMailServer() throws Exception {
        int port;
        // Port 0 lets the OS choose a free port, and closing the socket frees it for GreenMail to
        // bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        mailServer = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mailServer.start();
        // These must be in place before the send thread starts, since the mailer reads its host,
        // port and SSL setting from them.
        System.setProperty(OhMyEmail.PROP_SMTP_HOST, "127.0.0.1");
        System.setProperty(OhMyEmail.PROP_SMTP_PORT, String.valueOf(port));
        System.setProperty(OhMyEmail.PROP_SMTP_SSL, "false");
    }

    @After
    public void stopMailServer() {
        mailServer.stop();
        // Leaving the properties set would point later tests at the stopped server.
        System.clearProperty(OhMyEmail.PROP_SMTP_HOST);
        System.clearProperty(OhMyEmail.PROP_SMTP_PORT);
        System.clearProperty(OhMyEmail.PROP_SMTP_SSL);
    }

    /**
     * Every call builds a new activity, so the dialog and mSendThread inspected afterwards belong
     * to that submission alone.
     */
    private static UserFeedbackActivity fill(String text, String mail) {
        UserFeedbackActivity screen = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_input_content)).setText(text);
        ((EditText) screen.findViewById(R.id.et_input_email)).setText(mail);
        screen.findViewById(R.id.btn_submit_feedback).performClick();
        return screen;
    }

    @Test
    public void feedbackWithTextIsSubmitted() throws Exception {
        UserFeedbackActivity screen = fill("The live view stops after a minute.", "user@mail.example");
        // The button label changes to the submitting text as soon as the tap is accepted; replace
        // strips the "|" that textOf appends.
        assertEquals(screen.getString(R.string.submitting), HomeTestSupport.textOf(screen.findViewById(R.id.btn_submit_feedback)).replace("|", ""));
        // The send thread picks the receiver by the build's custom type; the GW build has no
        // receiver of its own there, so nothing reaches the server.
        screen.mSendThread.join(20000);
        assertEquals(0, mailServer.getReceivedMessages().length);
    }

    @Test
    public void shortOrEmptyTextAndMissingAddressAreRefused() {
        UserFeedbackActivity screen = fill("", "user@mail.example");
        // Empty content is refused with the prompt asking for more feedback.
        assertTrue(HomeTestSupport.dialogText().contains(screen.getString(R.string.tip_input_more_feedback)));
        screen = fill("The live view stops after a minute.", "");
        // Content without an address is refused with a separate prompt asking for an email.
        assertTrue(HomeTestSupport.dialogText().contains(screen.getString(R.string.tip_feedback_with_email)));
        // Only the second screen is checked here: a missing address is refused before any send
        // thread is created.
        assertEquals(null, screen.mSendThread);
        // Neither refusal reaches the mail server.
        assertEquals(0, mailServer.getReceivedMessages().length);
    }
}
