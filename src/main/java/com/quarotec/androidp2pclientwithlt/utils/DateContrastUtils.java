package com.quarotec.androidp2pclientwithlt.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Compares dates by calendar day.
 */
public class DateContrastUtils {

    /**
     * Number of calendar days from date1 to date2: 0 on the same day, 1 when date2 is the next
     * day, negative when date2 is before date1. The time of day is ignored.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 == year2) {
            return day2 - day1;
        }
        // Count the whole years in between, each with its own length.
        int sign = 1;
        if (year1 > year2) {
            Calendar t = cal1;
            cal1 = cal2;
            cal2 = t;
            sign = -1;
        }
        int days = 0;
        Calendar c = Calendar.getInstance();
        int fromYear = cal1.get(Calendar.YEAR);
        int toYear = cal2.get(Calendar.YEAR);
        days -= cal1.get(Calendar.DAY_OF_YEAR);
        for (int y = fromYear; y < toYear; y++) {
            c.clear();
            c.set(y, Calendar.JANUARY, 1);
            days += c.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        days += cal2.get(Calendar.DAY_OF_YEAR);
        return sign * days;
    }
}
