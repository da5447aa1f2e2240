package com.quarotec.androidp2pclientwithlt.play_back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of the device's QueryRecordList service: the recordings on its SD card in the
 * asked time span.
 */
public class VodRecordResp {
    @SerializedName("RecordList")
    private List<VodRecordInfo> vodRecordList;

    /**
     * Null when the answer has no "RecordList" key.
     */
    public List<VodRecordInfo> getVodRecordList() {
        return vodRecordList;
    }
}
