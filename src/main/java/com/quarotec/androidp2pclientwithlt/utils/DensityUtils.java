package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;

/**
 * Converts between density-independent pixels and pixels with the display metrics of the given
 * context.
 */
public class DensityUtils {

    /**
     * Pixels for dpValue on this display, rounded to the nearest pixel: 120 dp at density 3 gives
     * 360.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
