// Stand-in for the unserved SegmentControl library (com.sevenheaven.segmentcontrol): only the members
// this app calls. A row of equal segments drawn in code; a tap selects one and tells the listener.
// The segment texts come from the layout: android:entries (a string array) or app:texts ("A|B|C").
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SegmentControl extends View {
    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private CharSequence[] texts = new CharSequence[0];
    private int selectedIndex;
    private int color = 0xFF2196F3;
    private OnSegmentControlClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int entries = attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0);
            String joined = attrs.getAttributeValue(APP_NS, "texts");
            int textsRes = attrs.getAttributeResourceValue(APP_NS, "texts", 0);
            if (entries != 0) {
                texts = context.getResources().getTextArray(entries);
            } else if (textsRes != 0) {
                texts = context.getString(textsRes).split("\\|");
            } else if (joined != null) {
                texts = joined.split("\\|");
            }
        }
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 2.2f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = texts.length;
        if (n == 0) {
            return;
        }
        float stroke = getResources().getDisplayMetrics().density;
        float w = (getWidth() - stroke) / (float) n;
        float top = stroke / 2;
        float bottom = getHeight() - stroke / 2;
        for (int i = 0; i < n; i++) {
            rect.set(stroke / 2 + i * w, top, stroke / 2 + (i + 1) * w, bottom);
            paint.setColor(color);
            paint.setStyle(i == selectedIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == selectedIndex ? 0xFFFFFFFF : color);
            float y = rect.centerY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(texts[i].toString(), rect.centerX(), y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || texts.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() / (getWidth() / (float) texts.length));
            index = Math.max(0, Math.min(texts.length - 1, index));
            setSelectedIndex(index);
            performClick();
            if (listener != null) {
                listener.onSegmentControlClick(index);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
