package com.quarotec.androidp2pclientwithlt.play_back;

import com.google.gson.annotations.SerializedName;

/**
 * One recording on the device's SD card, as listed by the device's QueryRecordList service:
 * its begin and end time in seconds since 1970 and its type (1 and 2 are alarm recordings,
 * other values plain recordings).
 */
public class VodRecordInfo {
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("BeginTime")
    private long beginTime;
    @SerializedName("EndTime")
    private long endTime;
    @SerializedName("Size")
    private long size;
    @SerializedName("Type")
    private int type;

    public String getFileName() {
        return fileName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }
}
