package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * One shared toast: a new message replaces the one still showing instead of queueing behind it.
 */
public class ToastUtils {

    private static ToastUtils sInstance;
    private Toast mToast;

    private ToastUtils() {
    }

    public static synchronized ToastUtils getToastEmail() {
        if (sInstance == null) {
            sInstance = new ToastUtils();
        }
        return sInstance;
    }

    /**
     * Shows msg as a short text toast without an image. root is the parent a custom toast view
     * would take; the plain text toast needs none, so it may be null.
     */
    public void ToastShowNoPic(Context context, ViewGroup root, String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
