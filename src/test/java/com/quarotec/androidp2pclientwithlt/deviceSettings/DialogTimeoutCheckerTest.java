/*
 * Tests DialogTimeoutChecker with a bare activity whose content is a plain view that serves as the
 * wait view. Each timeout is added to timeOuts, and main-looper time is advanced by hand to the
 * exact millisecond.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DialogTimeoutCheckerTest {

    /**
     * Shared by both checkers in a test, so the count covers every reported timeout.
     */
    private final List<Object> timeOuts = new ArrayList<>();

    private DialogTimeoutChecker checker(Activity activity) {
        View waitView = new View(activity);
        activity.setContentView(waitView);
        return DialogTimeoutChecker.createChecker(activity, waitView, timeOuts::add);
    }

    @Test
    public void theListenerIsCalledOnceWhenTheTimeRunsOut() {
        DialogTimeoutChecker checker = checker(Robolectric.setupActivity(Activity.class)).start(5000);
        // 4999 ms leaves the 5000 ms wait one millisecond short, so nothing is reported yet.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(0, timeOuts.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, timeOuts.size());
        // Ten more seconds add nothing, so a timeout is reported once.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, timeOuts.size());
    }

    @Test
    public void aStoppedOrFinishedWaitIsNotReported() {
        // Stopped right after starting, so its 5000 ms never elapse as a report.
        checker(Robolectric.setupActivity(Activity.class)).start(5000).stop();
        Activity finished = Robolectric.setupActivity(Activity.class);
        checker(finished).start(5000);
        // The second wait is still running when its activity finishes, and no report comes after
        // 10 s either.
        finished.finish();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, timeOuts.size());
    }
}
