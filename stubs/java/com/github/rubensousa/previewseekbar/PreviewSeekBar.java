// Stand-in for the unserved PreviewSeekBar 2.x library: only the members this app calls.
package com.github.rubensousa.previewseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.github.rubensousa.previewseekbar.base.PreviewLoader;
import com.github.rubensousa.previewseekbar.base.PreviewView;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar that tells its preview listeners about drags and position changes, and asks the
 * loader of its PreviewSeekBarLayout for the preview of each new position.
 */
public class PreviewSeekBar extends AppCompatSeekBar implements PreviewView {

    private final List<OnPreviewChangeListener> listeners = new ArrayList<>();
    private PreviewLoader previewLoader;

    public PreviewSeekBar(Context context) {
        this(context, null);
    }

    public PreviewSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public PreviewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Events are only forwarded and no preview frame is shown or animated while dragging,
        // unlike the library, which reveals the preview view of its PreviewSeekBarLayout.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (previewLoader != null) {
                    previewLoader.loadPreview(progress, getMax());
                }
                for (OnPreviewChangeListener l : new ArrayList<>(listeners)) {
                    l.onPreview(PreviewSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                for (OnPreviewChangeListener l : new ArrayList<>(listeners)) {
                    l.onStartPreview(PreviewSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                for (OnPreviewChangeListener l : new ArrayList<>(listeners)) {
                    l.onStopPreview(PreviewSeekBar.this);
                }
            }
        });
    }

    void setPreviewLoader(PreviewLoader loader) {
        previewLoader = loader;
        if (loader != null) {
            loader.loadPreview(getProgress(), getMax());
        }
    }

    @Override
    public void addOnPreviewChangeListener(OnPreviewChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnPreviewChangeListener(OnPreviewChangeListener listener) {
        listeners.remove(listener);
    }
}
