/*
 * Texture view that decides, gesture by gesture, whether its parent may take over its touches, so
 * an unzoomed one-finger drag reaches the parent while pinches and panning of a zoomed picture
 * stay here.
 */
package com.quarotec.androidp2pclientwithlt.new_module.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;

public class CustomZoomableTextureView extends ZoomableTextureView {

    /**
     * Fingers seen since the last ACTION_DOWN: it is reset to 1 there and raised on each
     * pointer-down action.
     */
    private int pointCount;

    public CustomZoomableTextureView(Context context) {
        super(context);
    }

    public CustomZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomZoomableTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_POINTER_2_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                pointCount++;
                break;
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                pointCount = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("xtm", "point_num==>" + pointCount);
                // The parent may intercept only during a one-finger move at scale 1; after a
                // second finger goes down, pointCount is 2 and the parent stays blocked.
                if (pointCount == 1 && getScale() == 1) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

        }
        return super.onTouchEvent(ev);
    }

}
