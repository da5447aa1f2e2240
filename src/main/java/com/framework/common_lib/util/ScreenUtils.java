package com.framework.common_lib.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen sizes from the display metrics of the given context.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Pixels for dp on this display, e.g. 3 dp at density 3 gives 9.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
