/*
 * Draws a grey track, a blue filled part up to the thumb and a round thumb, and turns touches into
 * a progress value. Each touch x is mapped linearly onto the 1 to 10 range and the view redraws;
 * on release the value is snapped to the nearest whole number before it is reported. mDragging is
 * true from press to release or cancel, and it alone decides whether the value bubble is drawn.
 * setProgress places the thumb from code without touching the callback.
 */
package com.quarotec.androidp2pclientwithlt.customView.customSeekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider for the zoom multiple (whole values from 1 to 10). While the thumb is
 * dragged a bubble above it shows the value; on release the value is reported through
 * OnDataCallback as text. When a drag starts, "" is reported, so the caller can hide its own
 * value label while the bubble shows.
 */
public class BubbleSeekBar extends View {

    public interface OnDataCallback {
        void callback(String amplification);
    }

    private static final int MIN = 1;
    private static final int MAX = 10;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBubble = new RectF();
    /**
     * Fractional while a drag is under way, whole after release.
     */
    private float mProgress = MIN;
    private boolean mDragging;
    private OnDataCallback mCallback;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(Color.parseColor("#CCCCCC"));
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mActivePaint.setColor(Color.parseColor("#2F8CFF"));
        mActivePaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(12));
    }

    public void setOnDataCallback(OnDataCallback callback) {
        mCallback = callback;
    }

    /**
     * Moves the thumb to the value (clamped to the range) without reporting it.
     */
    public void setProgress(float progress) {
        // For example 12 becomes 10 and 0 becomes 1; a fractional value such as 3.4 stays
        // fractional until the next release.
        mProgress = Math.max(MIN, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height defaults to 56dp, which just fits the bubble,
        // whose top sits 14 + 42 = 56dp above the bottom.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(56), heightMeasureSpec));
    }

    private float trackLeft() {
        // The 16dp inset on each side leaves room for the 8dp thumb radius and the 14dp half-width
        // of the bubble at the track ends.
        return getPaddingLeft() + dp(16);
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - dp(16);
    }

    private float thumbX() {
        // For example, with the track from 16 to 916 px and progress 4, x = 16 + 900 * 3 / 9 =
        // 316.
        return trackLeft() + (trackRight() - trackLeft()) * (mProgress - MIN) / (MAX - MIN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - dp(14);
        float x = thumbX();
        mTrackPaint.setStrokeWidth(dp(4));
        mActivePaint.setStrokeWidth(dp(4));
        canvas.drawLine(trackLeft(), y, trackRight(), y, mTrackPaint);
        canvas.drawLine(trackLeft(), y, x, y, mActivePaint);
        canvas.drawCircle(x, y, dp(8), mActivePaint);
        if (mDragging) {
            String text = String.valueOf(Math.round(mProgress));
            mBubble.set(x - dp(14), y - dp(42), x + dp(14), y - dp(16));
            canvas.drawRoundRect(mBubble, dp(6), dp(6), mActivePaint);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the digits vertically
            // in the bubble.
            canvas.drawText(text, x, mBubble.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture once the thumb is grabbed.
                getParent().requestDisallowInterceptTouchEvent(true);
                mDragging = true;
                if (mCallback != null) {
                    mCallback.callback("");
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                mDragging = false;
                // Snapping turns 4.6 into 5, and the reported text is that same rounded value.
                mProgress = Math.round(mProgress);
                invalidate();
                if (mCallback != null) {
                    mCallback.callback(String.valueOf(Math.round(mProgress)));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        float width = trackRight() - trackLeft();
        // Before layout the width is not positive, so touches change nothing rather than divide by
        // zero.
        if (width <= 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / width));
        // A touch halfway along gives 1 + 0.5 * 9 = 5.5, shown as 6 in the bubble; touches left or
        // right of the track clamp to 1 or 10.
        mProgress = MIN + fraction * (MAX - MIN);
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
