// Stand-in for the unserved CosmoCalendar library: only the members this app calls.
package com.applikeysolutions.cosmocalendar.selection;

import com.applikeysolutions.cosmocalendar.model.Day;

import java.util.Calendar;

/** Single-day selection: toggling a day selects it, or clears it when it is already selected. */
public class SelectionManager {

    public interface OnChangeListener {
        void onSelectionChanged();
    }

    private Day selected;
    private final OnChangeListener listener;

    public SelectionManager(OnChangeListener listener) {
        this.listener = listener;
    }

    public void toggleDay(Day day) {
        if (day == null) {
            return;
        }
        if (selected != null && selected.isSameDay(day.getCalendar())) {
            selected = null;
        } else {
            selected = day;
        }
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    public boolean isDaySelected(Calendar calendar) {
        return selected != null && selected.isSameDay(calendar);
    }

    public Day getSelectedDay() {
        return selected;
    }
}
