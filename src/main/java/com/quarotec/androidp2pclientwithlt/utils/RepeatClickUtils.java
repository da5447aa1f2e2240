/*
 * Reports whether a click came within 1500 ms of the previous call. A single static timestamp is
 * shared by every caller.
 */
package com.quarotec.androidp2pclientwithlt.utils;

public class RepeatClickUtils {

    private static long lastClickTime;

    private static final int FAST_CLICK_DELAY_TIME = 1500;
    //判断是否快速点击
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < FAST_CLICK_DELAY_TIME;
        lastClickTime = time;
        return fast;
    }

}
