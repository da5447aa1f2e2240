// Stand-in for the unserved MPAndroidChart library: only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart description text; only whether it is shown. */
public class Description {
    private boolean enabled = true;
    private String text = "";

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
