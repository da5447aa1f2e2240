// Stand-in for the unserved PhotoView 2.x library: only the members this app calls.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap position within the shown image, from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
