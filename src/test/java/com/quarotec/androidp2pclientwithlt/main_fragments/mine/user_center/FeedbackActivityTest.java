/*
 * Checks the older FeedbackActivity against a local GreenMail SMTP server. Before each test a free
 * port is found and the server is started on it, and the OhMyEmail system properties point the
 * mailer there. After each test the server is stopped and the properties are cleared. One test
 * sends text and waits for the send thread to finish; the other leaves the text empty and expects
 * a refusal before any thread starts.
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

/** The older feedback screen, sending through OhMyEmail to a GreenMail server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * A new server is created for every test in startMailServer and stopped in stopMailServer.
     */
    private GreenMail mailServer;

    @Before
    public void startMailServer() throws Exception {
        int port;
        // Binding port 0 makes the OS pick a free port. The socket is closed when the try block
        // ends so that GreenMail can bind the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        mailServer = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mailServer.start();
        // The properties must be set before the send thread reads them; the host and port match
        // the GreenMail setup above, and plain SMTP is used because the server is not configured
        // for SSL.
        System.setProperty(OhMyEmail.PROP_SMTP_HOST, "127.0.0.1");
        System.setProperty(OhMyEmail.PROP_SMTP_PORT, String.valueOf(port));
        System.setProperty(OhMyEmail.PROP_SMTP_SSL, "false");
    }

    @After
    public void stopMailServer() {
        mailServer.stop();
        // Clearing the properties keeps a later test from sending to a server that is no longer
        // running.
        System.clearProperty(OhMyEmail.PROP_SMTP_HOST);
        System.clearProperty(OhMyEmail.PROP_SMTP_PORT);
        System.clearProperty(OhMyEmail.PROP_SMTP_SSL);
    }

    @Test
    public void feedbackWithTextReportsTheSendOutcome() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_input_content)).setText("The live view stops after a minute.");
        ((EditText) screen.findViewById(R.id.et_input_email)).setText("user@mail.example");
        screen.findViewById(R.id.btn_submit_feedback).performClick();
        // The submit tap starts mSendThread, and join waits up to 20 seconds for it, so the
        // assertions below see the finished outcome.
        screen.mSendThread.join(20000);
        // The sender account and receiver are hidden strings left as they are: the receiver
        // cannot be read from them, so nothing reaches the server and the screen says so.
        assertEquals(0, mailServer.getReceivedMessages().length);
        // The failure text is expected in the dialog the screen shows after the send thread ends.
        assertTrue(HomeTestSupport.dialogText().contains(screen.getString(R.string.tip_feedback_send_fail)));
    }

    @Test
    public void emptyTextIsRefused() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_input_email)).setText("user@mail.example");
        screen.findViewById(R.id.btn_submit_feedback).performClick();
        // The email field is filled, so the refusal comes from the empty content alone.
        assertTrue(HomeTestSupport.dialogText().contains(screen.getString(R.string.tip_input_more_feedback)));
        // The refusal happens before a send thread is created, so the field is never set.
        assertEquals(null, screen.mSendThread);
    }
}
