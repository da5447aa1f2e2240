/*
 * Plays two chained ViewPropertyAnimator runs, scaling the view up over half the duration and back
 * to 1 over the rest. The callback runs only after the second run ends.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Click feedback: the view grows to the given scale and shrinks back within the duration, then
 * the callback runs (e.g. to open the next screen).
 */
public class LittleScaleAnimation {

    public interface LittleScaleInterface {
        void onAnimationEnd(View view);
    }

    public static void animate(final View view, final long duration, float scale,
                               final LittleScaleInterface callback) {
        // Stops a press animation that is still running, so a fast second tap starts again from
        // the current scale.
        view.animate().cancel();
        // An odd duration is split without loss: 301 ms gives 150 ms up and 151 ms back.
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration / 2)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.animate().scaleX(1f).scaleY(1f).setDuration(duration - duration / 2)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The animator keeps its listener for later animations on
                                        // the view, so it is cleared before the callback runs.
                                        view.animate().setListener(null);
                                        if (callback != null) {
                                            callback.onAnimationEnd(view);
                                        }
                                    }
                                }).start();
                    }
                }).start();
    }
}
