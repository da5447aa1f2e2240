package com.framework.common_lib.ui.status;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon mode of an activity's window.
 */
public class StatusBarUtil {

    /** Tag of a view that stands in for the status bar inside the content, if a screen adds one. */
    public static final String FAKE_STATUS_BAR_VIEW_TAG = "fake_status_bar_view";

    /**
     * Colours the status bar; statusBarAlpha (0..255) darkens the colour toward black, 0 keeps
     * it as given.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float keep = 1 - Math.max(0, Math.min(255, statusBarAlpha)) / 255f;
        int darkened = Color.argb(255, (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f));
        window.setStatusBarColor(darkened);
    }

    /**
     * Dark status bar icons, for light status bar colours.
     */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Hides the stand-in status bar view (tagged FAKE_STATUS_BAR_VIEW_TAG), so the real, coloured
     * status bar shows.
     */
    public static void hideFakeStatusBarView(Activity activity) {
        View fake = activity.getWindow().getDecorView().findViewWithTag(FAKE_STATUS_BAR_VIEW_TAG);
        if (fake != null) {
            fake.setVisibility(View.GONE);
        }
    }
}
