// Stand-in for the unserved ScalableTimebarView library: only the members this app calls.
package com.ljfxyj2008.scaletimebar;

/** One span of time that has a recording, drawn on the time bar in its colour. */
public class RecordDataExistTimeSegment {

    private long startTimeInMillisecond;
    private long endTimeInMillisecond;
    private int color = 0xFF4CAF50;
    /** Segments with a higher layer are drawn over those with a lower one. */
    private int drawLayer = 0;

    public RecordDataExistTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    public long getStartTimeInMillisecond() {
        return startTimeInMillisecond;
    }

    public void setStartTimeInMillisecond(long startTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return endTimeInMillisecond;
    }

    public void setEndTimeInMillisecond(long endTimeInMillisecond) {
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getDrawLayer() {
        return drawLayer;
    }

    public void setDrawLayer(int drawLayer) {
        this.drawLayer = drawLayer;
    }
}
