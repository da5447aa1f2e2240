/*
 * Opens ToolsListActivity for a logged-in account, finds every clickable ll_root in its window,
 * taps each one and records the simple name of the screen it starts. Each started screen is also
 * set up with its intent, to check that it opens.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.R;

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
public class ToolsListActivityTest {

    /** The rows open the tools; the diagnosis itself is not run: it resolves and pings outside hosts. */
    @Test
    public void toolsOpenNetworkDiagnosisAndCloudIdAuthorisation() throws Exception {
        HomeTestSupport.loginWithDevices("Garden");
        ToolsListActivity tools = Robolectric.buildActivity(ToolsListActivity.class).setup().get();
        List<View> rows = new ArrayList<>();
        // Rows are searched over the whole decor view, so the test does not depend on which
        // container holds them.
        collectRows(tools.getWindow().getDecorView(), rows);
        StringBuilder opened = new StringBuilder();
        for (View row : rows) {
            row.performClick();
            // A row may start its screen from a posted task, so one second of looper time is run
            // before nextScreen reads it.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = HomeTestSupport.nextScreen(tools);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            opened.append(screen.getSimpleName()).append(' ');
            Robolectric.buildActivity(screen, next).setup();
            ShadowLooper.idleMainLooper();
        }
        // The trailing space comes from the space appended after each name.
        assertEquals("NetWorkDiagnosisActivity CloudIdAuthorizationDeviceListActivity ", opened.toString());
    }

    /**
     * Walks the view tree depth first, adding a view before its children, so rows come out in
     * layout order. A view is taken only when its id is ll_root and it has a click listener.
     */
    private static void collectRows(View view, List<View> rows) {
        if (view.getId() == R.id.ll_root && view.hasOnClickListeners()) {
            rows.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }
}
