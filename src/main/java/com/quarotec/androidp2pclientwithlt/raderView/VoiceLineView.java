/*
 * Draws a sound wave from three sine lines whose height follows the last volume. startWave posts a
 * self-repeating frame that moves mPhase forward and redraws, so the lines travel. stopWave
 * removes the pending frame and leaves a flat centre line. setVolume only stores the clamped value
 * and redraws, so a running wave changes height on its next frame.
 */
package com.quarotec.androidp2pclientwithlt.raderView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sound-wave picture for the sound-wave pairing screen: a few sine lines across the view whose
 * height follows the last volume (0..100) and which move while the wave runs (startWave until
 * stopWave). Stopped, a flat line is drawn.
 */
public class VoiceLineView extends View {

    /**
     * About 25 frames per second. With 0.35 radians per frame, the lines shift by about 8.75
     * radians each second.
     */
    private static final long FRAME_MS = 40;
    private static final int WAVES = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mVolume;
    private boolean mRunning;
    private float mPhase;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                mPhase += 0.35f;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f);
        mPaint.setColor(Color.parseColor("#2F8CFF"));
    }

    /**
     * Volume from 0 to 100; values outside are clamped.
     */
    public void setVolume(int volume) {
        // For example, 150 becomes 100 and −5 becomes 0.
        mVolume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public void startWave() {
        // Without this check a second call would start another frame loop, and the phase would
        // move twice as fast.
        if (mRunning) {
            return;
        }
        mRunning = true;
        post(mFrame);
    }

    public void stopWave() {
        mRunning = false;
        removeCallbacks(mFrame);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFrame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // While stopped, only the flat line is drawn, whatever the volume is.
        if (!mRunning) {
            canvas.drawLine(0, centerY, width, centerY, mPaint);
            return;
        }
        // At least 10 percent of the volume is used, so a quiet wave still moves. For a view 100
        // px high at volume 50, the amplitude is (50 − 3) × 0.5 = 23.5 px; at volume 0 it is 4.7
        // px.
        float amplitude = (getHeight() / 2f - mPaint.getStrokeWidth()) * Math.max(0.1f, mVolume / 100f);
        for (int w = 0; w < WAVES; w++) {
            // The lines are drawn at full, 0.7 and 0.4 height with alpha 255, 185 and 115, so each
            // later line is lower and fainter.
            float scale = 1f - w * 0.3f;
            mPaint.setAlpha(255 - w * 70);
            mPath.reset();
            // The line is sampled every 4 px across the width.
            for (int x = 0; x <= width; x += 4) {
                // The envelope keeps the ends of each line at the centre.
                double envelope = Math.sin(Math.PI * x / width);
                float y = (float) (centerY + amplitude * scale * envelope
                        * Math.sin(x * 2 * Math.PI * 1.5 / width + mPhase + w));
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
        // Resets the alpha because the same paint draws the flat line and the first wave of the
        // next frame.
        mPaint.setAlpha(255);
    }
}
