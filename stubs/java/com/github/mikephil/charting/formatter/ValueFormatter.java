// Stand-in for the unserved MPAndroidChart library: only the members this app calls.
package com.github.mikephil.charting.formatter;

/** Turns a slice value into the text written on it. */
public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
