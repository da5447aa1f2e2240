// Stand-in for the unserved CosmoCalendar library: only the members this app calls.
package com.applikeysolutions.cosmocalendar.model;

import java.util.Calendar;

/** One calendar day. */
public class Day {

    private final Calendar calendar;

    public Day(Calendar calendar) {
        this.calendar = (Calendar) calendar.clone();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public boolean isSameDay(Calendar other) {
        return other != null
                && calendar.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
