// Stand-in for the unserved ScalableTimebarView library: only the members this app calls.
package com.ljfxyj2008.scaletimebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A playback time bar. The pointer stays in the middle and the bar slides under it: dragging
 * moves the current time, pinching or scaleByPressingButton changes how long a span is visible.
 * Record segments are drawn in their colours, higher draw layers on top.
 * Listeners get (visible start, visible end, current time), all in milliseconds.
 */
public class ScalableTimebarView extends View {

    public interface OnBarMoveListener {
        void onBarMove(long screenLeftTimeInMillisecond, long screenRightTimeInMillisecond, long currentTimeInMillisecond);

        void OnBarMoveFinish(long screenLeftTimeInMillisecond, long screenRightTimeInMillisecond, long currentTimeInMillisecond);
    }

    public interface OnBarScaledListener {
        void onBarScaled(long screenLeftTimeInMillisecond, long screenRightTimeInMillisecond, long currentTimeInMillisecond);

        void onBarScaleFinish(long screenLeftTimeInMillisecond, long screenRightTimeInMillisecond, long currentTimeInMillisecond);
    }

    /** Visible spans, from widest to narrowest. */
    private static final long[] SCALES = {24 * 3600_000L, 6 * 3600_000L, 3600_000L, 10 * 60_000L};
    private static final long[] TICKS = {2 * 3600_000L, 30 * 60_000L, 5 * 60_000L, 60_000L};
    private static final long[] LABELS = {4 * 3600_000L, 3600_000L, 10 * 60_000L, 2 * 60_000L};

    private long barStartMs;
    private long barEndMs = 24 * 3600_000L - 1;
    private long currentMs;
    private float visibleMs = SCALES[1];

    private final List<RecordDataExistTimeSegment> segments = new ArrayList<>();
    private OnBarMoveListener moveListener;
    private OnBarScaledListener scaledListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private boolean dragging;
    private boolean scaling;
    private final float density;

    public ScalableTimebarView(Context context) {
        this(context, null);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setVisibleMs(visibleMs / detector.getScaleFactor());
                if (scaledListener != null) {
                    scaledListener.onBarScaled(screenLeftMs(), screenRightMs(), currentMs);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaledListener != null) {
                    scaledListener.onBarScaleFinish(screenLeftMs(), screenRightMs(), currentMs);
                }
            }
        });
    }

    /** Sets the whole span the bar covers and the current time. */
    public void initTimebarLengthAndPosition(long startMs, long endMs, long currentTimeMs) {
        barStartMs = startMs;
        barEndMs = Math.max(startMs, endMs);
        currentMs = clamp(currentTimeMs);
        invalidate();
    }

    /** Moves the pointer; ignored while the user is dragging the bar. */
    public void setCurrentTimeInMillisecond(long timeMs) {
        if (dragging) {
            return;
        }
        currentMs = clamp(timeMs);
        invalidate();
    }

    public long getCurrentTimeInMillisecond() {
        return currentMs;
    }

    public void setRecordDataExistTimeClipsList(List<RecordDataExistTimeSegment> list) {
        segments.clear();
        addRecordDataExistTimeClipsList(list);
    }

    public void addRecordDataExistTimeClipsList(List<RecordDataExistTimeSegment> list) {
        if (list != null) {
            segments.addAll(list);
        }
        // A stable sort keeps the given order within one layer.
        Collections.sort(segments, (a, b) -> Integer.compare(a.getDrawLayer(), b.getDrawLayer()));
        invalidate();
    }

    /** Zooms in one step when true, out one step when false. */
    public void scaleByPressingButton(boolean zoomIn) {
        int index = 0;
        for (int i = 0; i < SCALES.length; i++) {
            if (Math.abs(SCALES[i] - visibleMs) < Math.abs(SCALES[index] - visibleMs)) {
                index = i;
            }
        }
        index = Math.max(0, Math.min(SCALES.length - 1, index + (zoomIn ? 1 : -1)));
        setVisibleMs(SCALES[index]);
        if (scaledListener != null) {
            scaledListener.onBarScaleFinish(screenLeftMs(), screenRightMs(), currentMs);
        }
    }

    /** Called after the view changed size (screen rotation): lays out and draws again. */
    public void setScreenChanged() {
        requestLayout();
        invalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        moveListener = listener;
    }

    public void setOnBarScaledListener(OnBarScaledListener listener) {
        scaledListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (64 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                dragging = true;
                scaling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scaling && event.getPointerCount() == 1 && getWidth() > 0) {
                    float dx = event.getX() - lastX;
                    lastX = event.getX();
                    currentMs = clamp(currentMs - (long) (dx * visibleMs / getWidth()));
                    invalidate();
                    if (moveListener != null) {
                        moveListener.onBarMove(screenLeftMs(), screenRightMs(), currentMs);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!scaling && moveListener != null) {
                    moveListener.OnBarMoveFinish(screenLeftMs(), screenRightMs(), currentMs);
                }
                scaling = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        canvas.drawColor(0xFFF2F2F2);
        float msPerPx = visibleMs / w;
        long left = screenLeftMs();

        // record segments, as a band in the middle
        float bandTop = h * 0.35f;
        float bandBottom = h * 0.75f;
        paint.setStyle(Paint.Style.FILL);
        for (RecordDataExistTimeSegment s : segments) {
            float x0 = (s.getStartTimeInMillisecond() - left) / msPerPx;
            float x1 = (s.getEndTimeInMillisecond() - left) / msPerPx;
            if (x1 < 0 || x0 > w) {
                continue;
            }
            paint.setColor(s.getColor());
            canvas.drawRect(Math.max(0, x0), bandTop, Math.min(w, x1), bandBottom, paint);
        }

        // ticks and time labels
        int level = levelIndex();
        long tick = TICKS[level];
        long label = LABELS[level];
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.getDefault());
        long first = barStartMs + ((Math.max(left, barStartMs) - barStartMs) / tick) * tick;
        for (long t = first; t <= Math.min(screenRightMs(), barEndMs + 1); t += tick) {
            float x = (t - left) / msPerPx;
            boolean major = (t - barStartMs) % label == 0;
            canvas.drawLine(x, 0, x, major ? h * 0.3f : h * 0.18f, paint);
            if (major) {
                String text = fmt.format(new Date(t));
                canvas.drawText(text, x - paint.measureText(text) / 2, h - 4 * density, paint);
            }
        }

        // the pointer in the middle, with the current time
        paint.setColor(0xFFE42E30);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(w / 2f, 0, w / 2f, bandBottom, paint);
        String now = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(currentMs));
        canvas.drawText(now, w / 2f + 4 * density, h * 0.3f, paint);
    }

    private int levelIndex() {
        int index = 0;
        for (int i = 0; i < SCALES.length; i++) {
            if (visibleMs <= SCALES[i] * 1.5f) {
                index = i;
            }
        }
        return index;
    }

    private void setVisibleMs(float ms) {
        visibleMs = Math.max(SCALES[SCALES.length - 1], Math.min(SCALES[0], ms));
        invalidate();
    }

    private long screenLeftMs() {
        return currentMs - (long) (visibleMs / 2);
    }

    private long screenRightMs() {
        return currentMs + (long) (visibleMs / 2);
    }

    private long clamp(long ms) {
        return Math.max(barStartMs, Math.min(barEndMs, ms));
    }
}
