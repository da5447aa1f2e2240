/*
 * Draws a radar: three rings around the centre and, while searching, a gradient wedge that turns.
 * startSearch posts a self-repeating frame that moves mAngle forward and redraws. stopSearch or
 * detaching from the window clears mSearching and removes the pending frame.
 */
package com.quarotec.androidp2pclientwithlt.raderView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar picture shown while the hotspot screen looks for the device's Wi-Fi: rings around the
 * centre and a sweep that turns while searching (startSearch until stopSearch).
 */
public class RadarView extends View {

    /**
     * Each frame adds 4 degrees, so one turn takes 90 frames, which is 90 × 30 ms = 2.7 seconds.
     */
    private static final long FRAME_MS = 30;
    private static final int RINGS = 3;
    private static final int SWEEP_COLOR = Color.parseColor("#3F9BFF");

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mSearching;
    private float mAngle;

    /**
     * Reposts itself only while mSearching is true, so clearing the flag ends the loop even if one
     * frame is still queued.
     */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mSearching) {
                // The modulo keeps the angle between 0 and 356.
                mAngle = (mAngle + 4) % 360;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2);
        mRingPaint.setColor(SWEEP_COLOR);
        mSweepPaint.setStyle(Paint.Style.FILL);
    }

    public void startSearch() {
        // Without this check a second call would start a second frame loop, and the sweep would
        // turn twice as fast.
        if (mSearching) {
            return;
        }
        mSearching = true;
        post(mFrame);
    }

    public void stopSearch() {
        mSearching = false;
        removeCallbacks(mFrame);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so that queued frames do not outlive the window. Because the flag is
        // reset, a later startSearch can start the loop again.
        mSearching = false;
        removeCallbacks(mFrame);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on each size change because the centre depends on the size. The colour gets
        // alpha 0x80. The gradient stays transparent up to three quarters of the turn and then
        // fades into the colour, so only a trailing quarter wedge shows.
        mSweepPaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.TRANSPARENT, SWEEP_COLOR & 0x00FFFFFF | 0x80000000},
                new float[]{0.75f, 1f}));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke keeps the outer ring inside the view. For a 200×100 view, radius
        // = 50 − 2 = 48, so the rings are at 16, 32 and 48.
        float radius = Math.min(cx, cy) - mRingPaint.getStrokeWidth();
        // A view too small for any ring draws nothing.
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= RINGS; i++) {
            canvas.drawCircle(cx, cy, radius * i / RINGS, mRingPaint);
        }
        if (mSearching) {
            // The rotation is saved and restored so that it turns only the wedge and not the rings
            // drawn on later frames.
            canvas.save();
            canvas.rotate(mAngle, cx, cy);
            canvas.drawCircle(cx, cy, radius, mSweepPaint);
            canvas.restore();
        }
    }
}
