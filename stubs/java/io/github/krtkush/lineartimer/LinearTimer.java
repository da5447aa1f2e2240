// Stand-in for the unserved LinearTimer library (io.github.krtkush.lineartimer): only what this app uses.
// Runs the arc of a LinearTimerView from empty to full over the duration.
package io.github.krtkush.lineartimer;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class LinearTimer {
    private final LinearTimerView view;
    private final ValueAnimator animator;

    private LinearTimer(Builder builder) {
        view = builder.view;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(builder.duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> view.setFraction((Float) a.getAnimatedValue()));
    }

    /** Starts from the beginning, or goes on from where pauseTimer stopped. */
    public void startTimer() {
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void pauseTimer() {
        animator.pause();
    }

    /** Stops and empties the arc. */
    public void resetTimer() {
        animator.cancel();
        view.setFraction(0f);
    }

    public static class Builder {
        private LinearTimerView view;
        private long duration;

        public Builder linearTimerView(LinearTimerView view) {
            this.view = view;
            return this;
        }

        public Builder duration(long millis) {
            this.duration = millis;
            return this;
        }

        public LinearTimer build() {
            if (view == null) {
                throw new IllegalStateException("LinearTimerView not set");
            }
            return new LinearTimer(this);
        }
    }
}
