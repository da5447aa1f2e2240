/*
 * Sets this window's brightness to a fixed 0.5 and later restores the value read just before.
 * onStartWindow must run before onStopWindow, otherwise the restore applies the 0.6 default
 * instead.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Activity;
import android.view.WindowManager;

/*************************
 * 修改管理屏幕亮度
 * ***********************/
public class QrBrightnessControl {

    float initBrightness = 0.6f;
    public void onStartWindow(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        initBrightness = lp.screenBrightness;
        lp.screenBrightness = 0.5f;
        activity.getWindow().setAttributes(lp);
    }

    public void onStopWindow(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = initBrightness;
        activity.getWindow().setAttributes(lp);
    }

}
