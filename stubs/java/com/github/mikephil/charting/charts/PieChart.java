// Stand-in for the unserved MPAndroidChart library: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/** Draws a plain pie of the data set: one slice per entry, values and labels written on it. */
public class PieChart extends View {

    private PieData data;
    private boolean drawHole = true;
    private float rotationAngle = 270f;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    /**
     * The description is kept but never drawn, unlike MPAndroidChart, which writes enabled
     * description text in a corner of the chart.
     */
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieData data) { this.data = data; invalidate(); }
    public PieData getData() { return data; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; invalidate(); }
    public void setRotationAngle(float angle) { rotationAngle = angle; invalidate(); }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; invalidate(); }
    public boolean isUsePercentValuesEnabled() { return usePercentValues; }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; invalidate(); }
    public Description getDescription() { return description; }

    /**
     * No legend, touch highlighting or animation is drawn here, unlike MPAndroidChart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) {
            total += Math.max(0, e.getValue());
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = size / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        float start = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, set.getValueTextSize(), getResources().getDisplayMetrics()));
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = 360f * Math.max(0, e.getValue()) / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            if (sweep > 0 && (set.isDrawValuesEnabled() || drawEntryLabels)) {
                double mid = Math.toRadians(start + sweep / 2);
                float tx = cx + (float) Math.cos(mid) * r * 0.6f;
                float ty = cy + (float) Math.sin(mid) * r * 0.6f;
                StringBuilder text = new StringBuilder();
                if (set.isDrawValuesEnabled()) {
                    float value = usePercentValues ? e.getValue() * 100f / total : e.getValue();
                    text.append(data.getValueFormatter().getFormattedValue(value));
                }
                if (drawEntryLabels && e.getLabel() != null) {
                    text.append(text.length() > 0 ? " " : "").append(e.getLabel());
                }
                paint.setColor(set.getValueTextColor());
                canvas.drawText(text.toString(), tx, ty + paint.getTextSize() / 3, paint);
            }
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * 0.5f, paint);
        }
    }
}
