// Stand-in for the unserved CosmoCalendar library: only the members this app calls.
package com.applikeysolutions.cosmocalendar.settings.lists.connected_days;

import java.util.Set;
import java.util.TreeSet;

/** A set of days (as times in milliseconds) that the calendar marks in their own colours. */
public class ConnectedDays {

    private Set<Long> days;
    private final int textColor;
    private final int selectedTextColor;
    private final int disabledTextColor;

    public ConnectedDays(Set<Long> days, int textColor, int selectedTextColor, int disabledTextColor) {
        this.days = days != null ? days : new TreeSet<>();
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        this.disabledTextColor = disabledTextColor;
    }

    public Set<Long> getDays() {
        return days;
    }

    public void setDays(Set<Long> days) {
        this.days = days != null ? days : new TreeSet<>();
    }

    public int getTextColor() {
        return textColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getDisabledTextColor() {
        return disabledTextColor;
    }
}
