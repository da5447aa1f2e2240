// Stand-in for the unserved CosmoCalendar library: only the members this app calls.
package com.applikeysolutions.cosmocalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.selection.SelectionManager;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A one-month calendar with a header to step between months. Tapping a day selects it (one day
 * at a time); days of the added connected-day sets are drawn in their colour.
 */
public class CalendarView extends LinearLayout {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Calendar month = Calendar.getInstance();
    private final List<ConnectedDays> connectedDays = new ArrayList<>();
    private final SelectionManager selectionManager;
    private final TextView title;
    private final MonthGrid grid;
    private int orientation = HORIZONTAL;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        selectionManager = new SelectionManager(this::refresh);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = headerButton(context, "\u2039");
        TextView next = headerButton(context, "\u203A");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        prev.setOnClickListener(v -> stepMonth(-1));
        next.setOnClickListener(v -> stepMonth(1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new MonthGrid(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    private static TextView headerButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        button.setPadding(0, 8, 0, 8);
        return button;
    }

    /** HORIZONTAL or VERTICAL; both show one month with the header arrows. */
    public void setCalendarOrientation(int orientation) {
        // Only the value is stored here and the view always shows one month with header arrows,
        // unlike CosmoCalendar, where this setting switches the months between horizontal and
        // vertical scrolling.
        this.orientation = orientation;
    }

    public int getCalendarOrientation() {
        return orientation;
    }

    public void addConnectedDays(ConnectedDays days) {
        if (days != null) {
            connectedDays.add(days);
            refresh();
        }
    }

    public void clearConnectedDays() {
        connectedDays.clear();
        refresh();
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    /** The selected days, at most one. */
    public List<Calendar> getSelectedDates() {
        List<Calendar> result = new ArrayList<>();
        Day day = selectionManager.getSelectedDay();
        if (day != null) {
            result.add((Calendar) day.getCalendar().clone());
        }
        return result;
    }

    private void stepMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        refresh();
    }

    private void refresh() {
        Day day = selectionManager.getSelectedDay();
        if (day != null && !sameMonth(day.getCalendar())) {
            // Show the month of the selected day (one selected from code may lie in another month).
            month.set(day.getCalendar().get(Calendar.YEAR), day.getCalendar().get(Calendar.MONTH), 1);
        }
        title.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(month.getTime()));
        if (grid != null) {
            grid.invalidate();
        }
    }

    private boolean sameMonth(Calendar c) {
        return c.get(Calendar.YEAR) == month.get(Calendar.YEAR) && c.get(Calendar.MONTH) == month.get(Calendar.MONTH);
    }

    private Integer connectedColor(Calendar c) {
        for (ConnectedDays set : connectedDays) {
            for (Long ms : set.getDays()) {
                Calendar d = Calendar.getInstance();
                d.setTimeInMillis(ms);
                if (d.get(Calendar.YEAR) == c.get(Calendar.YEAR) && d.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                    // Only the set's text colour is used, even on the selected day; the selected
                    // and disabled colours are ignored here, unlike CosmoCalendar, which applies
                    // them to connected days in those states.
                    return set.getTextColor();
                }
            }
        }
        return null;
    }

    /** Draws the week-day row and the days of the shown month; a tap toggles a day. */
    private class MonthGrid extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        MonthGrid(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        }

        private float cellHeight() {
            return 40 * density;
        }

        private int firstOffset() {
            return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize((int) (280 * density), widthMeasureSpec);
            setMeasuredDimension(width, (int) (cellHeight() * 7));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cw = getWidth() / 7f;
            float ch = cellHeight();
            String[] names = {"S", "M", "T", "W", "T", "F", "S"};
            paint.setColor(Color.GRAY);
            for (int i = 0; i < 7; i++) {
                canvas.drawText(names[i], cw * i + cw / 2, ch * 0.65f, paint);
            }
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            int offset = firstOffset();
            Calendar c = (Calendar) month.clone();
            for (int d = 1; d <= days; d++) {
                c.set(Calendar.DAY_OF_MONTH, d);
                int cell = offset + d - 1;
                float cx = cw * (cell % 7) + cw / 2;
                float cy = ch * (1 + cell / 7) + ch / 2;
                boolean selected = selectionManager.isDaySelected(c);
                Integer color = connectedColor(c);
                if (selected) {
                    paint.setColor(color != null ? color : 0xFFE42E30);
                    canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.4f, paint);
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(color != null ? color : Color.BLACK);
                }
                canvas.drawText(String.valueOf(d), cx, cy + paint.getTextSize() / 3, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            int col = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / cellHeight()) - 1;
            int d = row * 7 + col - firstOffset() + 1;
            if (row >= 0 && col >= 0 && col < 7 && d >= 1 && d <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                Calendar c = (Calendar) month.clone();
                c.set(Calendar.DAY_OF_MONTH, d);
                if (!selectionManager.isDaySelected(c)) {
                    selectionManager.toggleDay(new Day(c));
                }
                performClick();
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
