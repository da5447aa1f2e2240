// Stand-in for the unserved PreviewSeekBar 2.x library: only the members this app calls.
package com.github.rubensousa.previewseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.rubensousa.previewseekbar.base.PreviewLoader;

/**
 * Holds a PreviewSeekBar (anywhere among its children) and hands it the loader that shows the
 * preview of each bar position.
 */
public class PreviewSeekBarLayout extends RelativeLayout {

    private PreviewLoader previewLoader;

    public PreviewSeekBarLayout(Context context) {
        super(context);
    }

    public PreviewSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This stub only hands the loader to the first PreviewSeekBar found among its children; unlike
     * the library's layout, it shows, moves and animates no preview frame over the bar.
     */
    public void setPreviewLoader(PreviewLoader loader) {
        previewLoader = loader;
        PreviewSeekBar bar = findSeekBar(this);
        if (bar != null) {
            bar.setPreviewLoader(loader);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (previewLoader != null) {
            setPreviewLoader(previewLoader);
        }
    }

    private static PreviewSeekBar findSeekBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PreviewSeekBar) {
                return (PreviewSeekBar) child;
            }
            if (child instanceof ViewGroup) {
                PreviewSeekBar found = findSeekBar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
