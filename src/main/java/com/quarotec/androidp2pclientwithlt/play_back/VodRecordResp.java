package com.quarotec.androidp2pclientwithlt.play_back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of the device's QueryRecordList service ({"code":..,"data":{"RecordList":[..]}}):
 * the recordings on its SD card in the asked time span.
 */
public class VodRecordResp {
    @SerializedName("data")
    private Data data;

    static class Data {
        @SerializedName("RecordList")
        List<VodRecordInfo> vodRecordList;
    }

    /**
     * Null when the answer has no "RecordList" key.
     */
    public List<VodRecordInfo> getVodRecordList() {
        return data == null ? null : data.vodRecordList;
    }
}
