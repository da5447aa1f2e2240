// Stand-in for the unserved Kongzue DialogV3 library (com.kongzue.dialog): only the members this app calls.
// Each dialog is a plain android Dialog built in code. show() builds and shows it on the main thread
// on the next loop, so settings chained on the returned object still apply.
package com.kongzue.dialog.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kongzue.dialog.interfaces.OnDismissListener;

public abstract class BaseDialog {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected Dialog dialog;
    protected boolean cancelable = true;
    protected OnDismissListener onDismissListener;
    private boolean dismissed;

    protected BaseDialog(Context context) {
        this.context = context;
    }

    /** Builds the platform dialog; runs on the main thread. */
    protected abstract Dialog createDialog();

    /** Runs right after the dialog has been shown. */
    protected void onShown() {
    }

    public void show() {
        dismissed = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                showNow();
            }
        });
    }

    private void showNow() {
        if (dismissed || (dialog != null && dialog.isShowing())
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = createDialog();
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> {
            dismissed = true;
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        dialog.show();
        onShown();
    }

    public void doDismiss() {
        dismissed = true;
        runOnMain(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    protected void applyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        runOnMain(() -> {
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
        });
    }

    protected static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /** A view handed in by the caller may still sit in an earlier dialog. */
    protected static View detached(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
