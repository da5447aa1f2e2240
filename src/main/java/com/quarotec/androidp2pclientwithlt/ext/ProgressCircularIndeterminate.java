/*
 * A self-animating spinner. Each draw computes the start angle from the system uptime and then
 * asks for the next animation frame. The arc turns as long as the view stays visible, with no
 * timer or start call needed.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress of unknown length: an arc turning around the centre while the view is
 * shown.
 */
public class ProgressCircularIndeterminate extends View {

    /**
     * Time for one full turn of the arc.
     */
    private static final long TURN_MS = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public ProgressCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressCircularIndeterminate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCircularIndeterminate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#2F8CFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc is sized to the smaller of the padded width and height, so it stays round in a
        // rectangular view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        mPaint.setStrokeWidth(stroke);
        // For example, a 100 x 60 view with no padding gives size 60 and stroke 6. The oval then
        // runs from 23 to 77 horizontally and from 3 to 57 vertically. The half-stroke inset keeps
        // the thick line inside the view.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        // For example, an uptime of 2250 ms leaves a remainder of 250, which gives a start angle
        // of 90 degrees.
        float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
        // The 270 degree sweep leaves a quarter of the circle open, which makes the turning
        // visible.
        canvas.drawArc(mOval, start, 270, false, mPaint);
        // Only this view's own visibility flag is checked. Once it is not VISIBLE, no next frame
        // is requested and the loop stops.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
