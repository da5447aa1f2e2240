package com.quarotec.androidp2pclientwithlt.live_player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;

/**
 * Zoomable video surface that also tells how many fingers are on it, so the screen's own touch
 * listener can tell a one-finger swipe from a pinch.
 */
public class MyZoomableTextureView extends ZoomableTextureView {

    private int mPointCount;

    public MyZoomableTextureView(Context context) {
        super(context);
    }

    public MyZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyZoomableTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fingers down in the current gesture, 0 when none.
     */
    public int getPointCount() {
        return mPointCount;
    }

    /**
     * The count is taken before the touch listener sees the event (dispatchTouchEvent calls the
     * listener before onTouchEvent), so the listener sees the fingers of this event, the lifting
     * one included; it drops once the event is handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mPointCount = ev.getPointerCount();
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
                mPointCount = ev.getPointerCount() - 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPointCount = 0;
                break;
        }
        return handled;
    }
}
