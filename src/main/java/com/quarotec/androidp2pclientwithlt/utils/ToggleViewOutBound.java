package com.quarotec.androidp2pclientwithlt.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slides bars out of and back into the screen edge (top, bottom, right), or fades them out and
 * in. A hidden bar ends GONE (INVISIBLE for the fade); a shown bar ends VISIBLE at its layout
 * place. ToggleProgress, when given, hears when the animation starts and ends.
 */
public class ToggleViewOutBound {

    public interface ToggleProgress {
        void onToggleStart();

        void onToggleEnd();
    }

    public static void hideToTop(long duration, View view, ToggleProgress progress) {
        slide(duration, view, 0, 0, 0, -size(view, false), View.GONE, progress);
    }

    public static void hideToBottom(long duration, View view, ToggleProgress progress) {
        slide(duration, view, 0, 0, 0, size(view, false), View.GONE, progress);
    }

    public static void hideToRight(long duration, View view, ToggleProgress progress) {
        slide(duration, view, 0, size(view, true), 0, 0, View.GONE, progress);
    }

    public static void showFromTop(long duration, View view, ToggleProgress progress) {
        slide(duration, view, 0, 0, -size(view, false), 0, View.VISIBLE, progress);
    }

    public static void showFromBottom(long duration, View view, ToggleProgress progress) {
        slide(duration, view, 0, 0, size(view, false), 0, View.VISIBLE, progress);
    }

    public static void showFromRight(long duration, View view, ToggleProgress progress) {
        slide(duration, view, size(view, true), 0, 0, 0, View.VISIBLE, progress);
    }

    /**
     * Fades the view out and leaves it INVISIBLE, so it keeps its room in the layout.
     */
    public static void hideInVisible(long duration, final View view, final ToggleProgress progress) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration)
                .setListener(listener(view, View.INVISIBLE, progress)).start();
    }

    public static void showVisible(long duration, final View view, final ToggleProgress progress) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration)
                .setListener(listener(view, View.VISIBLE, progress)).start();
    }

    /**
     * Stops any running toggle and puts the view back at its layout place, opaque, with the given
     * visibility.
     */
    public static void resetView(View view, int visibility) {
        view.animate().setListener(null).cancel();
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setAlpha(1f);
        view.setVisibility(visibility);
    }

    private static void slide(long duration, View view, float fromX, float toX, float fromY, float toY,
                              int endVisibility, ToggleProgress progress) {
        view.animate().setListener(null).cancel();
        view.setAlpha(1f);
        view.setTranslationX(fromX);
        view.setTranslationY(fromY);
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(toX).translationY(toY).setDuration(duration)
                .setListener(listener(view, endVisibility, progress)).start();
    }

    private static Animator.AnimatorListener listener(final View view, final int endVisibility,
                                                      final ToggleProgress progress) {
        return new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (progress != null) {
                    progress.onToggleStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().setListener(null);
                if (!mCanceled) {
                    view.setVisibility(endVisibility);
                    if (endVisibility != View.VISIBLE) {
                        view.setTranslationX(0f);
                        view.setTranslationY(0f);
                        view.setAlpha(1f);
                    }
                }
                if (progress != null) {
                    progress.onToggleEnd();
                }
            }
        };
    }

    /**
     * The distance that takes the view fully off its edge: its width or height, measured when it
     * has not been laid out yet (e.g. while GONE).
     */
    private static float size(View view, boolean horizontal) {
        int size = horizontal ? view.getWidth() : view.getHeight();
        if (size == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && (horizontal ? lp.width : lp.height) > 0) {
                return horizontal ? lp.width : lp.height;
            }
            view.measure(spec, spec);
            size = horizontal ? view.getMeasuredWidth() : view.getMeasuredHeight();
        }
        return size;
    }
}
