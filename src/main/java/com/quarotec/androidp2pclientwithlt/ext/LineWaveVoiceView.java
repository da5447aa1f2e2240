/*
 * Draws a centred label with eight rounded bars on each side. During recording, a Runnable redraws
 * the view every FRAME_MS. Each redraw derives the bar heights from the time elapsed since
 * startRecord. stopRecord ends the redraw chain and redraws once with the low resting bars.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Talk indicator: a text in the middle with a row of vertical bars on each side. While recording
 * (startRecord until stopRecord) the bars rise and fall like a voice wave; otherwise they rest
 * at a low height.
 */
public class LineWaveVoiceView extends View {

    /**
     * Bars per side, so each frame draws 16 bars.
     */
    private static final int LINE_COUNT = 8;
    /**
     * The redraw interval, giving about 20 redraws per second while recording.
     */
    private static final long FRAME_MS = 50;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private String mText = "";
    private boolean mRecording;
    private long mStartTime;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            // The chain reposts itself only while mRecording is true, so clearing that flag is
            // enough to end it.
            if (mRecording) {
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(Color.parseColor("#2F8CFF"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void startRecord() {
        // A repeated start is ignored, so mStartTime is not reset and the wave does not jump.
        if (mRecording) {
            return;
        }
        mRecording = true;
        mStartTime = SystemClock.uptimeMillis();
        // Any queued frame is removed before posting, so only one redraw chain ever runs.
        removeCallbacks(mFrame);
        post(mFrame);
    }

    public void stopRecord() {
        mRecording = false;
        removeCallbacks(mFrame);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFrame);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view needs at least twice the text size in height. The width simply takes what the
        // parent offers.
        int minHeight = (int) (mTextPaint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;
        float centerY = height / 2f;
        float textWidth = mTextPaint.measureText(mText);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Subtracting half of ascent plus descent moves the baseline so the glyphs are centred
        // vertically on centerY.
        canvas.drawText(mText, centerX, centerY - (fm.ascent + fm.descent) / 2, mTextPaint);

        // For example, with a width of 400, a height of 80 and a text width of 100, gap is 50 + 20
        // = 70. That leaves sideWidth 130, step 16.25, bar width about 8.1 and maxHalf 32.
        float gap = textWidth / 2 + height / 4f;
        // If the text is wider than the room left, sideWidth becomes 0 and the bars collapse to
        // zero width instead of overlapping the text.
        float sideWidth = Math.max(0, centerX - gap);
        float step = sideWidth / LINE_COUNT;
        float lineWidth = step / 2;
        float maxHalf = height / 2f * 0.8f;
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        for (int i = 0; i < LINE_COUNT; i++) {
            float level;
            if (mRecording) {
                // Each bar is 0.9 rad ahead of the one before it, and the phase advances one rad
                // every 120 ms. The wave therefore travels outward along the bars.
                double phase = elapsed / 120.0 + i * 0.9;
                // The level stays between 0.25 and 1.0, so a bar never vanishes during recording.
                // At rest it is fixed at 0.2, which in the example gives a half height of 6.4.
                level = 0.25f + 0.75f * (float) Math.abs(Math.sin(phase));
            } else {
                level = 0.2f;
            }
            float half = maxHalf * level;
            // The bar starts a quarter step into its slot and is half a step wide, so it sits
            // centred in the slot. The left side mirrors the same offset.
            float offset = gap + step * i + step / 4;
            mRect.set(centerX + offset, centerY - half, centerX + offset + lineWidth, centerY + half);
            canvas.drawRoundRect(mRect, lineWidth / 2, lineWidth / 2, mLinePaint);
            mRect.set(centerX - offset - lineWidth, centerY - half, centerX - offset, centerY + half);
            canvas.drawRoundRect(mRect, lineWidth / 2, lineWidth / 2, mLinePaint);
        }
    }
}
