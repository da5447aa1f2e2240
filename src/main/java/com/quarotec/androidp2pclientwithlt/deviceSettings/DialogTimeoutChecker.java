package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.app.Activity;
import android.view.View;

/**
 * Guards a waiting state (a spinner or dialog) with a time limit. start() arms the checker, stop()
 * disarms it when the awaited reply has come; if neither stop() nor a new start() happens within
 * the limit, the listener is called on the UI thread. Nothing is reported once the activity is
 * finishing.
 */
public class DialogTimeoutChecker {

    public interface OnTimeOutListener {
        /**
         * @param arg the time, in ms since the epoch, at which the limit ran out
         */
        void onTimeOut(Object arg);
    }

    private final Activity mActivity;
    private final View mWaitView;
    private final OnTimeOutListener mListener;
    private boolean mRunning;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mRunning = false;
            if (mActivity != null && mActivity.isFinishing()) {
                return;
            }
            if (mListener != null) {
                mListener.onTimeOut(System.currentTimeMillis());
            }
        }
    };

    private DialogTimeoutChecker(Activity activity, View waitView, OnTimeOutListener listener) {
        mActivity = activity;
        mWaitView = waitView;
        mListener = listener;
    }

    /**
     * The wait view carries the timer: the time-out is posted on its message queue, so it runs on
     * the UI thread and goes away with the view.
     */
    public static DialogTimeoutChecker createChecker(Activity activity, View waitView, OnTimeOutListener listener) {
        return new DialogTimeoutChecker(activity, waitView, listener);
    }

    /**
     * Arms the checker for timeoutMs. A running checker is restarted, so only the latest limit
     * counts. Returns this checker, so creating and starting can be one statement.
     */
    public DialogTimeoutChecker start(long timeoutMs) {
        mWaitView.removeCallbacks(mTimeoutRunnable);
        mRunning = true;
        mWaitView.postDelayed(mTimeoutRunnable, timeoutMs);
        return this;
    }

    /**
     * Disarms the checker; the listener is not called for the current wait.
     */
    public void stop() {
        mRunning = false;
        mWaitView.removeCallbacks(mTimeoutRunnable);
    }
}
