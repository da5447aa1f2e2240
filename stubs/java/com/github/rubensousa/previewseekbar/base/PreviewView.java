// Stand-in for the unserved PreviewSeekBar 2.x library: only the members this app calls.
package com.github.rubensousa.previewseekbar.base;

/** A bar whose thumb position can be previewed while it is dragged. */
public interface PreviewView {

    int getProgress();

    int getMax();

    void addOnPreviewChangeListener(OnPreviewChangeListener listener);

    void removeOnPreviewChangeListener(OnPreviewChangeListener listener);

    interface OnPreviewChangeListener {
        /** Called while the position changes, by the user or by code. */
        void onPreview(PreviewView previewView, int progress, boolean fromUser);

        /** Called when the user starts dragging. */
        void onStartPreview(PreviewView previewView);

        /** Called when the user lets go. */
        void onStopPreview(PreviewView previewView);
    }
}
