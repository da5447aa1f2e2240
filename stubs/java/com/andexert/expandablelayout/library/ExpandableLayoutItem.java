// Stand-in for ExpandableLayoutItem of the app's modified ExpandableLayout library
// (com.andexert.expandablelayout), whose served release lacks hideByUser: only the members this app
// calls. A vertical layout whose last child is the content that opens and closes; the children
// before it are the header that always shows. It starts closed.
package com.andexert.expandablelayout.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpandableLayoutItem extends LinearLayout {
    private static final long DURATION = 200;

    private boolean opened;
    private ValueAnimator animator;

    public ExpandableLayoutItem(Context context) {
        this(context, null);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = content();
        if (content != null) {
            content.setVisibility(opened ? VISIBLE : GONE);
        }
    }

    private View content() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    public boolean isOpened() {
        return opened;
    }

    public void show() {
        animateTo(true);
    }

    public void showNow() {
        setNow(true);
    }

    public void hideNow() {
        setNow(false);
    }

    /** The user's close: animated, like show() the other way. */
    public void hideByUser() {
        animateTo(false);
    }

    private void setNow(boolean open) {
        cancelAnimation();
        opened = open;
        View content = content();
        if (content != null) {
            content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            content.setVisibility(open ? VISIBLE : GONE);
            content.requestLayout();
        }
    }

    private void animateTo(final boolean open) {
        final View content = content();
        if (content == null || opened == open) {
            opened = open;
            return;
        }
        cancelAnimation();
        opened = open;
        content.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int full = content.getMeasuredHeight();
        content.setVisibility(VISIBLE);
        animator = ValueAnimator.ofInt(open ? 0 : full, open ? full : 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            content.getLayoutParams().height = (Integer) a.getAnimatedValue();
            content.requestLayout();
            if (a.getAnimatedFraction() >= 1f) {
                content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                content.setVisibility(open ? VISIBLE : GONE);
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
