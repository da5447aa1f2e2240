/*
 * Shows a centred toast with a custom layout: a message text with an optional icon on its left,
 * either a success mark, a warning mark or none. Every public method passes its arguments to
 * showTipsImpl, which builds a new Toast and view on each call and shows it. The static fields
 * hold only the most recently built toast, view and text view, which are replaced on each call;
 * earlier toasts are not cancelled.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.R;

public class ToastTools {
    private static Toast toast;
    private static TextView tvToastMsg;
    private static View toastView;

    /**
     * imgId 0 sets no drawable on the left, and duration is handed to Toast.setDuration, so it
     * should be LENGTH_SHORT or LENGTH_LONG.
     */
    private static void showTipsImpl(Context context, CharSequence msg, int imgId, int duration) {
        toast = new Toast(context);
        toastView = LayoutInflater.from(context).inflate(R.layout.widget_tips_toast, null);
        tvToastMsg = toastView.findViewById(R.id.tip_toast_txt);
        toast.setView(toastView);
        tvToastMsg.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
        tvToastMsg.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showTips(Context context, String msg, int duration) {
        showTipsImpl(context, msg, 0, duration);
    }

    public static void showSuccessTips(Context context, String msg, int duration) {
        showTipsImpl(context, msg, R.mipmap.widget_toast_success, duration);
    }

    public static void showWarningTips(Context context, String msg, int duration) {
        showTipsImpl(context, msg, R.mipmap.widget_toast_warning, duration);
    }
}
