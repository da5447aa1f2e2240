// Stand-in for the unserved Kongzue DialogV3 library (com.kongzue.dialog): only the members this app calls.
// A TipDialog with a spinning progress indicator that stays until dismissed.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class WaitDialog extends TipDialog {
    private static final List<WaitDialog> sOpen = new ArrayList<>();

    protected WaitDialog(Context context) {
        super(context);
        tipTime = 0;
    }

    /** A wait box not shown yet; call show(). */
    public static WaitDialog build(Context context) {
        return new WaitDialog(context);
    }

    public static WaitDialog show(Context context, CharSequence message) {
        WaitDialog d = build(context);
        d.message = message;
        d.show();
        return d;
    }

    /** Closes every wait box that is open or about to open. */
    public static void dismiss() {
        List<WaitDialog> open;
        synchronized (sOpen) {
            open = new ArrayList<>(sOpen);
        }
        for (WaitDialog d : open) {
            d.doDismiss();
        }
    }

    @Override
    public void show() {
        synchronized (sOpen) {
            sOpen.add(this);
        }
        super.show();
    }

    @Override
    public void doDismiss() {
        synchronized (sOpen) {
            sOpen.remove(this);
        }
        super.doDismiss();
    }

    @Override
    protected View createIndicator() {
        return new ProgressBar(context);
    }
}
