// Stand-in for the unserved PreviewSeekBar 2.x library: only the members this app calls.
package com.github.rubensousa.previewseekbar.base;

/** Loads what is shown for a bar position. */
public interface PreviewLoader {
    void loadPreview(long currentPosition, long max);
}
