/*
 * Shows toasts through one shared static Toast built from the application context. The first call
 * creates it. Later calls only replace its text and show it again.
 */
package com.framework.common_lib.ui.toast;

import android.widget.Toast;

import com.framework.common_lib.util.AppUtils;

public class ToastUtil {
    private static Toast toast;

    /**
     * 短时间显示Toast
     *
     * @param mes
     */
    public static void showShort(CharSequence mes) {
        if (toast == null) {
            toast = Toast.makeText(AppUtils.getApp(), mes, Toast.LENGTH_SHORT);
        }else {
            toast.setText(mes);
        }
        toast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param mes
     */
    public static void showLong(CharSequence mes) {
        if (toast == null) {
            toast = Toast.makeText(AppUtils.getApp(), mes, Toast.LENGTH_LONG);
        }else {
            toast.setText(mes);
        }
        toast.show();
    }

}
